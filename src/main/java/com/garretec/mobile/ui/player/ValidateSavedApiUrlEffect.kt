/*
 * Loads the saved API URL into the view model only when its scheme suits its host. Local or
 * private hosts may use http or https, and all others must use https.
 */
package com.garretec.mobile.ui.player

import android.content.Context
import android.net.Uri
import timber.log.Timber
import app.settings.PreferenceKeys
import java.util.Locale

internal suspend fun ValidateSavedApiUrlEffect(context: android.content.Context, viewModel: PlayerViewModel) {
    val pm = PreferenceKeys(context)
    val savedApiUrl = pm.getPreference(PreferenceKeys.apiUrlKey)
    if (savedApiUrl.isBlank()) return

    val uri = Uri.parse(savedApiUrl)
    val host = uri.host
    val scheme = uri.scheme?.lowercase(java.util.Locale.ROOT)
    val isPrivate = if (host == null) false else {
        if (host == "localhost" || host == "127.0.0.1") {
            true
        } else {
            // A host without exactly four dot-separated parts is treated as a name, and is private
            // only with a .local or .localhost suffix.
            val parts = host.split(".")
            if (parts.size != 4) {
                host.endsWith(".local") || host.endsWith(".localhost")
            } else {
                try {
                    val a = parts[0].toInt()
                    val b = parts[1].toInt()
                    (a == 10) || (a == 172 && b in 16..31) ||
                        (a == 192 && b == 168) || (a == 127)
                } catch (_: NumberFormatException) { false }
            }
        }
    }
    // Private hosts may use plain http; public hosts must use https.
    val schemeOk = if (isPrivate) scheme == "http" || scheme == "https" else scheme == "https"

    // A URL with no host fails here whatever its scheme.
    if (schemeOk && !host.isNullOrBlank()) {
        viewModel.setApiUrl(savedApiUrl)
        Timber.i("[Danmaku] API URL loaded successfully (host: $host, isPrivate: $isPrivate)")
    } else {
        Timber.w("[Danmaku] Saved API URL is invalid, ignoring (scheme: $scheme, host: $host, isPrivate: $isPrivate)")
    }
}
