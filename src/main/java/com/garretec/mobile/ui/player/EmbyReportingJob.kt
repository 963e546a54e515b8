/*
 * Starts Emby playback reporting for the media that was current when the job was created. It loads
 * a report target from the view model. It creates and starts a reporter only if the media is
 * unchanged and no reporter exists yet, and stores that reporter on the view model.
 */
package com.garretec.mobile.ui.player

import com.garretec.mobile.data.emby.EmbyPlaybackReporter
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import timber.log.Timber

class EmbyReportingJob(
    private val viewModel: PlayerViewModel,
    private val mediaIdAtBegin: String,
    private val playMethod: String
) {
    suspend fun run() {
        // A null target ends the job without logging anything.
        val report = viewModel.loadReportTarget("EmbyReport") ?: return
        // Throws if the coroutine was cancelled during the load, so no reporter is created
        // afterwards.
        coroutineContext.ensureActive()
        // Only start reporting if the media has not changed meanwhile and no reporter is running yet.
        if (viewModel.currentMediaId() == mediaIdAtBegin && viewModel.reporter == null) {
            val reporter = EmbyPlaybackReporter(
                report.itemId,
                report.sessionId,
                report.userId,
                playMethod,
                PlayerViewModel.deviceId()
            )
            viewModel.reporter = reporter
            reporter.start(viewModel.playerHandle())
            if (viewModel.playbackState().value == PlaybackState2.Playing) {
                viewModel.pausePlayback()
            }
        } else {
            Timber.i("[EmbyReport] begin 作废：媒体已切换 from=%s to=%s", mediaIdAtBegin, viewModel.currentMediaId())
        }
    }
}
