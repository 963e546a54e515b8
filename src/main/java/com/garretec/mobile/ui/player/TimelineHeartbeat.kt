/*
 * Every 12 seconds reports a playing timeline through the view model while playback stays Playing,
 * ending once it leaves Playing or the scope is cancelled.
 */
package com.garretec.mobile.ui.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import timber.log.Timber

class TimelineHeartbeat(
    private val viewModel: PlayerViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val intervalMs = 12000L
        Timber.i("[PlexPlayback] timeline heartbeat started: intervalMs=$intervalMs, mediaId=${viewModel.mediaId}")
        while (scope.isActive && viewModel.playbackState.value is PlaybackState2.Playing) {
            delay(intervalMs)
            // Rechecked after the delay so a state change during the wait skips the report.
            if (viewModel.playbackState.value is PlaybackState2.Playing) {
                viewModel.reportTimeline(state = "playing")
            }
        }
        Timber.d("[PlexPlayback] timeline heartbeat stopped: mediaId=${viewModel.mediaId}")
    }
}
