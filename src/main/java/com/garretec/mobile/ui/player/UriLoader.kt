/*
 * Runs WebDavScanContinuation for one uri and view model on the IO dispatcher, suspending until it
 * returns.
 */
package com.garretec.mobile.ui.player

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class UriLoader(
    private val viewModel: PlayerViewModel,
    private val uri: Uri,
) {
    suspend fun run() = withContext(Dispatchers.IO) {
        WebDavScanContinuation(uri, viewModel).invoke()
    }
}
