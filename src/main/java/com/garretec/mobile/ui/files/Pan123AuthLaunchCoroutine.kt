/*
 * Starts the Pan123 OAuth activity with the authorize URL held in the UI state, passing it as an
 * intent extra; when no URL is pending it does nothing.
 */
package com.garretec.mobile.ui.files

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.State
import com.garretec.mobile.ui.auth.Pan123AuthActivity
import timber.log.Timber

/**
 * Opens Pan123AuthActivity with the pending OAuth authorize URL, if there is one.
 */
fun Pan123AuthLaunchCoroutine(
    uiState: State<FilesUiState>,
    pan123AuthLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    context: Context,
) {
    val authUrl = uiState.value.pan123OAuthUrl
    if (authUrl != null) {
        Timber.i("[Pan123][UI] launching embedded WebView for OAuth authorize")
        val intent = Intent(context, Pan123AuthActivity::class.java).apply {
            putExtra("pan123_auth_url", authUrl)
        }
        // The activity's outcome comes back later through the launcher's registered result
        // callback, not as a return value here.
        pan123AuthLauncher.launch(intent)
    }
}
