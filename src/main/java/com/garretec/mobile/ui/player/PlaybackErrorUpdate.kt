/*
 * Turns a playback exception into an error state that uses the pan123 playback message.
 */
package com.garretec.mobile.ui.player

import app.resources.StringResources

private class PlaybackErrorUpdate(
    private val viewModel: PlayerViewModel,
    private val e: Exception,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Falls back to Unknown when the exception has no message, and keeps the stack trace as
        // the detail.
        viewModel.playbackState.value = PlaybackState2.Error(
            PlayerError.Unknown(
                viewModel.requireContext().getString(StringResources.player_error_pan123_playback, e.message ?: "Unknown"),
                e.stackTraceToString(),
            ),
        )
    }
}
