/*
 * Runs detectMediaFrameRate for a URI on the IO dispatcher and suspends the caller until it
 * returns.
 */
package com.garretec.mobile.ui.player

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PlayerViewModel.loadUriSuspend(uri: Uri) =
    withContext(Dispatchers.IO) { detectMediaFrameRate(uri) }
