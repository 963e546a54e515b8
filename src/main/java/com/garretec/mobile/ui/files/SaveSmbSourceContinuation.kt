/*
 * Checks an SMB form, lists the share's root to prove it is reachable, then either updates the
 * source being edited or adds a new one. Credentials are stored apart from the source record.
 * Everything runs in one viewModelScope coroutine. Any exception, including a require message,
 * ends in the catch, which clears isSaving and shows an error. An edit finishes with saveSuccess.
 * A new source instead sets sourceAwaitingImportChoice, so an import range must be picked next.
 */
package com.garretec.mobile.ui.files

import androidx.lifecycle.viewModelScope
import com.garretec.tv.data.network.smb.SmbConfig
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.UUID

fun SourceManagerViewModel.saveSmbSource(
    host: String, shareName: String, port: String,
    displayName: String, username: String, password: String,
) {
    viewModelScope.launch {
        _uiState.update { it.copy(isSaving = true, error = null) }
        try {
            // 新增源前检查是否允许添加；编辑已有源时跳过
            if (_uiState.value.editData == null && !canAddSource("SMB")) return@launch

            require(host.isNotEmpty()) { "服务器地址不能为空" }
            require(!host.contains("://")) { "服务器地址不应包含协议前缀" }
            // Only leading and trailing slashes go, so "/media/" becomes "media" and "/a/b/"
            // becomes "a/b". "///" becomes empty and fails the next check.
            val share = shareName.trim('/')
            require(share.isNotEmpty()) { "共享名不能为空" }
            // "445" parses. "abc" gives null and throws here. "0" parses but fails the range check
            // below.
            val portInt = port.toIntOrNull() ?: throw IllegalArgumentException("端口必须是数字")
            require(portInt in 1..65535) { "端口范围: 1-65535" }

            // 用随机 UUID 生成 id；编辑时沿用所编辑的源
            val edited = _uiState.value.editData?.sourceId?.let { mediaSourceRepository.getSourceById(it) }
            // If editData names an id that getSourceById cannot find, edited is null, a fresh UUID
            // is used and the add path runs.
            val id = edited?.id ?: UUID.randomUUID().toString()
            // Host "nas" with share "media" gives the name "nas/media".
            val name = displayName.ifEmpty { "$host/$share" }

            Timber.i("📁 [GarretecFiles] SMB test: $host:$port/$share")
            val config = SmbConfig(
                host = host,
                port = portInt,
                shareName = share,
                username = username,
                password = password,
                domain = "WORKGROUP",
            )
            // The listing is thrown away. The call only checks the connection, and if it throws,
            // nothing is stored.
            smbConnectionPool.listFiles(config, "/")

            val duplicateSource = mediaSourceRepository.updateSourceAuth(host, portInt, share)
            // A match with the same id is the edited source itself, so re-saving an edit is not a
            // duplicate.
            if (duplicateSource != null && duplicateSource.id != id) throw IllegalStateException("该 SMB 源已存在: ${duplicateSource.name}")
            if (edited != null) {
                // An edit keeps the source's scopes and library and goes back to the list.
                mediaSourceRepository.updateMediaSource(edited.copy(name = name, baseUrl = "smb://$host:$portInt/$share"))
                networkCredentialsRepository.saveSmbCredentials(id, username, password)
                _uiState.update { it.copy(isSaving = false, saveSuccess = true) }
                return@launch
            }
            Timber.i("📁 [GarretecFiles] Source saved: id=$id, type=SMB")
            mediaSourceRepository.addNetworkSource(
                id = id,
                name = name,
                serverHost = host,
                port = portInt,
                shareName = share,
            )

            Timber.d("📁 [GarretecFiles] Credentials saved: sourceId=$id")
            networkCredentialsRepository.saveSmbCredentials(id, username, password)
            // 用户须先选择导入范围
            Timber.i("[Scope] SMB source saved; import range choice required sourceId=%s", id)
            // Unlike the edit path, saveSuccess stays unset here, leaving the screen open for the
            // import range choice.
            _uiState.update {
                it.copy(
                    isSaving = false,
                    sourceAwaitingImportChoice = id,
                )
            }
        } catch (e: Exception) {
            Timber.e(e, "📁 [GarretecFiles] Save SMB source failed")
            _uiState.update { it.copy(isSaving = false, error = e.toErrorMessage()) }
        }
    }
}
