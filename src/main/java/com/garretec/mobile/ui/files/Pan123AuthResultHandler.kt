/*
 * Reads both the error and the callback extras from the result. It then passes them to the view
 * model's success or failure handler according to the result code.
 */
package com.garretec.mobile.ui.files

import android.app.Activity
import androidx.activity.result.ActivityResult
import timber.log.Timber

/**
 * Embedded Pan123 auth result.
 *
 * The callback URL or the error is forwarded to FilesViewModel.
 */
class Pan123AuthResultHandler(
    private val viewModel: FilesViewModel,
) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        val data = result.data
        val authError = data?.getStringExtra("pan123_auth_error")
        val callbackUrl = data?.getStringExtra("pan123_callback_url")
        // Any code other than RESULT_OK, not only a cancel, goes to the failure handler, and the
        // callback URL is still passed along.
        if (result.resultCode == Activity.RESULT_OK) {
            Timber.i("[Pan123][UI] embedded auth returned ok callback=%s", callbackUrl)
            viewModel.onPan123WebAuthReturned(callbackUrl)
        } else {
            Timber.w("[Pan123][UI] embedded auth returned canceled error=%s callback=%s", authError, callbackUrl)
            // When there is no error extra, the fixed cancelled message is sent.
            viewModel.onPan123WebAuthFailed(authError ?: "Pan123 authorization cancelled", callbackUrl)
        }
    }
}
