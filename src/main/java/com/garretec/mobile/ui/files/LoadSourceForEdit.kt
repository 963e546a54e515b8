/*
 * Reads a stored media source and fills the UI state's editData so the edit form opens with its
 * settings. SMB sources get host, port, share and credentials from the credentials repository.
 * WebDAV sources get scheme, host, port and path from the source entity, and their username and
 * password are pulled from its credentials JSON with regexes. Other source types are only logged.
 * Any exception is caught and its message is written to the state's error.
 */
package com.garretec.mobile.ui.files

import com.garretec.tv.data.database.entity.SourceType
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * 加载待编辑的媒体源，并把其配置写入 UI 状态。
 */
suspend fun SourceManagerViewModel.loadSourceForEdit(sourceId: String) {
    try {
        // An unknown id returns quietly and leaves the UI state as it was.
        val entity = mediaSourceRepository.getSourceById(sourceId) ?: return
        Timber.d("📁 [GarretecFiles] Load source for edit: id=$sourceId, type=${entity.type}")
        when (entity.type) {
            SourceType.SMB -> {
                val creds = networkCredentialsRepository.getSmbCredentials(sourceId)
                val baseUrl = entity.baseUrl ?: ""
                val uri = android.net.Uri.parse(baseUrl)
                val host = uri.host ?: ""
                val port = if (uri.port > 0) uri.port.toString() else "445"
                // Only the first path segment becomes the share name, and any deeper folders are
                // not carried into the form.
                val path = uri.pathSegments?.firstOrNull() ?: ""
                _uiState.update {
                    it.copy(
                        editData = SourceConfig(
                            sourceId = sourceId,
                            displayName = entity.name,
                            host = host,
                            port = port,
                            shareName = path,
                            username = creds?.username ?: "",
                            password = creds?.password ?: ""
                        ),
                    )
                }
            }
            SourceType.WEBDAV -> {
                val baseUrl = entity.baseUrl ?: ""
                val uri = android.net.Uri.parse(baseUrl)
                // Only the exact scheme "https" gives HTTPS; any other scheme, or none, gives
                // HTTP.
                val schemeStr = if (uri.scheme == "https") "HTTPS" else "HTTP"
                val hostStr = uri.host ?: ""
                val portStr = if (uri.port > 0) uri.port.toString()
                             else if (schemeStr == "HTTPS") "443" else "80"
                val davPath = entity.normalizedPath ?: "/dav"

                var username = ""
                var password = ""
                entity.credentials?.let { credsJson ->
                    try {
                        // The patterns match only the compact form "username":"value" with no
                        // space around the colon, and the value ends at the first quote. For
                        // example {"username":"u","password":"p"} gives u and p, and a key that is
                        // absent gives "".
                        val usernameRegex = """"username":"([^"]*)"""".toRegex()
                        val passwordRegex = """"password":"([^"]*)"""".toRegex()
                        username = usernameRegex.find(credsJson)
                            ?.groupValues?.getOrNull(1) ?: ""
                        password = passwordRegex.find(credsJson)
                            ?.groupValues?.getOrNull(1) ?: ""
                    } catch (e: Exception) {
                        Timber.e(e, "📁 [GarretecFiles] Parse credentials JSON failed")
                    }
                }

                _uiState.update {
                    it.copy(
                        editData = SourceConfig(
                            sourceId = sourceId,
                            displayName = entity.name,
                            host = hostStr,
                            port = portStr,
                            path = davPath,
                            protocol = schemeStr,
                            username = username,
                            password = password
                        ),
                    )
                }
            }
            else -> {
                // For other source types editData is left unchanged, so the form shows whatever it
                // held before.
                Timber.w("📁 [GarretecFiles] Unsupported source type: ${entity.type}")
            }
        }
    } catch (e: Exception) {
        Timber.e(e, "📁 [GarretecFiles] Load source failed")
        // The exception's message is stored as the error, which stays null if the exception
        // carries no message.
        _uiState.update {
            it.copy(error = e.message)
        }
    }
}
