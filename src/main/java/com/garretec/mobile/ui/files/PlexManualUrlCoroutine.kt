/*
 * Checks a manually typed Plex server address off the main thread, reporting each failure as an
 * error on the ManualServer step of the UI state. A valid address becomes a PlexManualUrl with its
 * default port filled in. An http address stops at a warning flag; only https goes on to
 * validateManualServer.
 */
package com.garretec.mobile.ui.files

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.garretec.mobile.data.plex.PlexManualUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

private suspend fun PlexSourceViewModel.plexManualUrlCoroutine(
    serverUrl: String,
    displayName: String,
) {
    val parsed = serverUrl.trim().trimEnd('/')
    val manual =
        when {
            parsed.isBlank() -> {
                _uiState.update {
                    it.copy(
                        step = PlexAuthStep.ManualServer,
                        error = "地址不能为空",
                    )
                }
                return
            }
            else -> {
                // runCatching turns a parse exception into null, which the next branch reports.
                val uri = runCatching { Uri.parse(parsed) }.getOrNull()
                val scheme = uri?.scheme?.lowercase()
                when {
                    uri == null -> {
                        _uiState.update {
                            it.copy(
                                step = PlexAuthStep.ManualServer,
                                error = "地址格式无效",
                            )
                        }
                        return
                    }
                    scheme !in listOf("http", "https") -> {
                        _uiState.update {
                            it.copy(
                                step = PlexAuthStep.ManualServer,
                                error = "协议必须为 http 或 https",
                            )
                        }
                        return
                    }
                    (uri.host?.isBlank() != false) -> {
                        // Reached when the host is null or blank; the != false test counts null as
                        // invalid.
                        _uiState.update {
                            it.copy(
                                step = PlexAuthStep.ManualServer,
                                error = "主机地址无效",
                            )
                        }
                        return
                    }
                    else -> {
                        val port = uri.port
                        // Uri.port is -1 when no port is written, which is allowed; a written port
                        // must lie in 1..65535.
                        if (port != -1 && (port < 1 || port > 65535)) {
                            _uiState.update {
                                it.copy(
                                    step = PlexAuthStep.ManualServer,
                                    error = "端口范围 1-65535",
                                )
                            }
                            return
                        }
                        Timber.i(
                            "[PlexServer] manual url valid: host=${uri.host}, port=$port, isHttp=${scheme == "http"}",
                        )
                        PlexManualUrl(
                            url = parsed,
                            host = uri.host!!,
                            port = if (port == -1) if (scheme == "http") 80 else 443 else port,
                            isHttp = scheme == "http",
                        )
                    }
                }
            }
        }

    // Stops with showHttpWarning set and the step kept on ManualServer; no connection is tried
    // here.
    if (manual.isHttp) {
        _uiState.update {
            it.copy(
                step = PlexAuthStep.ManualServer,
                showHttpWarning = true,
            )
        }
        return
    }
    // Only https reaches here, and the trimmed url is passed rather than the parsed parts.
    validateManualServer(manual.url, displayName)
}

/** 检查手动输入的地址；http 地址先弹出确认（[PlexSourceViewModel.connectManualServer]）。 */
fun PlexSourceViewModel.connectServer(serverUrl: String, displayName: String) {
    // Returns at once; the outcome appears only through the UI state.
    viewModelScope.launch(Dispatchers.IO) { plexManualUrlCoroutine(serverUrl, displayName) }
}
