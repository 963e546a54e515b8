/*
 * Validates the URL typed into urlState and, when it passes, hands the trimmed value to the view
 * model, clears the error, sets savingState to false and shows a toast. An empty or all-whitespace
 * entry is accepted and saved as an empty string. Otherwise the URL needs a host and a scheme:
 * https for any host, http only for loopback and private-network hosts. On failure errorState
 * receives previousUrl rather than a message.
 */
package com.garretec.mobile.ui.settings

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import java.util.Locale

class SaveDanmakuUrlAction(
    private val previousUrl: String,
    private val viewModel: DanmakuSettingsViewModel,
    private val context: Context,
    private val toastMessage: String,
    private val urlState: MutableState<String>,
    private val errorState: MutableState<String?>,
    private val savingState: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        var valid: Boolean
        val trimmed = urlState.value.trim()
        if (trimmed.isNotEmpty() && !trimmed.isBlank()) {
            // Starts invalid; only a parsed URI with both a host and a scheme can turn it valid.
            valid = false
            val uri = Uri.parse(trimmed)
            val host = uri.host
            if (host != null) {
                // Validate Scheme
                val scheme = uri.scheme
                if (scheme != null) {
                    val isLocalIp = host == "localhost" || host == "127.0.0.1"
                    val ipParts = host.split(".")
                    // Hosts that do not split into four dot-separated parts count as private only
                    // through the .local or .localhost suffix; e.g. "printer.local" qualifies,
                    // "example.com" does not.
                    val isPrivateIp = if (ipParts.size != 4) {
                        host.endsWith(".local") || host.endsWith(".localhost")
                    } else {
                        try {
                            val ip0 = ipParts[0].toInt()
                            val ip1 = ipParts[1].toInt()
                            ip0 == 10 || (ip0 == 172 && ip1 in 16..31) || (ip0 == 192 && ip1 == 168) || ip0 == 127
                        } catch (e: NumberFormatException) {
                            false
                        }
                    }
                    
                    // Basic logic: HTTP allowed only for localhost/intranet, others require HTTPS
                    valid = if (isLocalIp || isPrivateIp) {
                        scheme.lowercase(Locale.ROOT) == "http" || scheme.lowercase(Locale.ROOT) == "https"
                    } else {
                        scheme.lowercase(Locale.ROOT) == "https"
                    }
                    if (host.isBlank()) {
                        valid = false
                    }
                }
            }
        } else {
            valid = true
        }

        if (valid) {
            viewModel.updateApiUrl(trimmed)
            savingState.value = false
            errorState.value = null
            Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show()
        } else {
            // On failure the typed text stays in urlState, savingState is left as it was, and
            // nothing is sent to the view model.
            errorState.value = previousUrl
        }
    }
}
