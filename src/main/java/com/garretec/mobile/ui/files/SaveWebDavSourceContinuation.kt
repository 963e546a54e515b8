/*
 * Saves a WebDAV source in the same steps as the SMB save, with two differences. The URL returned
 * by the connection test is what gets stored and checked for duplicates. The username and password
 * travel inside the source record as a JSON string, not in a separate store.
 */
package com.garretec.mobile.ui.files

import androidx.lifecycle.viewModelScope
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.network.webdav.WebDavServer
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber
import java.util.UUID

fun SourceManagerViewModel.saveWebDavSource(
    host: String, port: String, displayName: String,
    protocol: String, path: String,
    username: String, password: String,
) {
    viewModelScope.launch {
        _uiState.update { it.copy(isSaving = true, error = null) }
        try {
            // 新增源前检查是否允许添加；编辑已有源时跳过
            if (_uiState.value.editData == null && !canAddSource("WEBDAV")) return@launch

            require(host.isNotEmpty()) { "服务器地址不能为空" }
            require(!host.contains("://")) { "服务器地址不应包含协议前缀" }
            val portInt = port.toIntOrNull() ?: throw IllegalArgumentException("端口必须是数字")
            require(portInt in 1..65535) { "端口范围: 1-65535" }

            // 用随机 UUID 生成 id；编辑时沿用所编辑的源
            val edited = _uiState.value.editData?.sourceId?.let { mediaSourceRepository.getSourceById(it) }
            val id = edited?.id ?: UUID.randomUUID().toString()
            val name = displayName.ifEmpty { "$protocol://$host:$port$path" }

            val server = WebDavServer(name, protocol, host, portInt, path, username, password)

            Timber.i("📁 [GarretecFiles] WebDAV test: $protocol://$host:$port$path")
            // The URL returned by the test, not server.buildUrl(), becomes baseUrl. Both the
            // duplicate check and the saved record use it.
            val baseUrl = webDavClient.testConnection(server.buildUrl())
            Timber.i("📁 [GarretecFiles] WebDAV test: url → $baseUrl")

            val duplicateSource = mediaSourceRepository.renameMediaSource(baseUrl)
            // A non-null result with another id aborts and names the existing source. The same id
            // means the source being edited.
            if (duplicateSource != null && duplicateSource.id != id) throw IllegalStateException("该 WebDAV 源已存在: ${duplicateSource.name}")

            // JSONObject escapes the values, so quotes or backslashes in a password still give
            // valid JSON.
            val credJson = JSONObject()
                .put("username", username)
                .put("password", password)
                .toString()
            // Only the add path uses this entity. An edit copies the edited record instead, so its
            // other fields are kept.
            val source = MediaSourceEntity(
                id = id,
                name = name,
                type = SourceType.WEBDAV,
                baseUrl = baseUrl,
                normalizedPath = path,
                credentials = credJson,
            )
            if (edited != null) {
                // An edit keeps the source's scopes and library and goes back to the list.
                mediaSourceRepository.updateMediaSource(edited.copy(name = name, baseUrl = baseUrl, normalizedPath = path, credentials = credJson))
                _uiState.update { it.copy(isSaving = false, saveSuccess = true) }
                return@launch
            }
            Timber.i("📁 [GarretecFiles] Source saved: id=$id, type=WEBDAV")
            // startScan = false keeps the new source from being scanned until the user chooses an
            // import range.
            mediaSourceRepository.saveMediaSource(source, startScan = false)
            // 用户须先选择导入范围
            Timber.i("[Scope] WebDAV source saved; import range choice required sourceId=%s", id)
            _uiState.update {
                it.copy(
                    isSaving = false,
                    sourceAwaitingImportChoice = id,
                )
            }
        } catch (e: Exception) {
            Timber.e(e, "📁 [GarretecFiles] Save WebDAV source failed")
            // The catch handles failed checks, failed tests and duplicates alike, and it always
            // clears isSaving.
            _uiState.update { it.copy(isSaving = false, error = e.toErrorMessage()) }
        }
    }
}
