/*
 * Mounts a pending subtitle through the view model and notifies it only when the mount reports
 * success; a failed mount is only logged.
 */
package com.garretec.mobile.ui.player

import com.garretec.mobile.ui.player.subtitle.SubtitleInfo
import timber.log.Timber

private suspend fun mountSubtitle(viewModel: PlayerViewModel, pendingMount: SubtitleInfo) {
    Timber.i("[Subtitle] Mount started: ${pendingMount.name}")
    // The subtitle's URI is passed as the track key for the mount call.
    val trackKey = pendingMount.uri
    val success = viewModel.mountSubtitle(pendingMount.language, pendingMount.name, trackKey)
    if (success) {
        viewModel.onSubtitleMounted()
        Timber.i("[Subtitle] Mount success: subtitle now active (${pendingMount.name})")
    } else {
        Timber.e("[Subtitle] Mount FAILED: ${pendingMount.name}")
    }
}
