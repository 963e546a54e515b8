/*
 * Asks the view model to resume playback when the current state is Playing, and does nothing
 * otherwise.
 */
package com.garretec.mobile.ui.player

class PlaybackResumeEffect(
    private val viewModel: PlayerViewModel,
    private val uiState: androidx.compose.runtime.State<PlaybackState2>,
) {

    suspend fun run() {
        if (uiState.value is PlaybackState2.Playing) {
            viewModel.resumePlayback()
        }
    }
}
