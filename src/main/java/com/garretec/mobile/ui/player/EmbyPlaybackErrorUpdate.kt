/*
 * Turns an Emby playback exception into an error playback state.
 */
package com.garretec.mobile.ui.player

import app.resources.StringResources

private class EmbyPlaybackErrorUpdate(
    private val viewModel: PlayerViewModel,
    private val e: Exception,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Shows e.message, or Unknown when it is null, inside the localized string; the stack
        // trace becomes the detail.
        viewModel.playbackState.value = PlaybackState2.Error(
            PlayerError.Unknown(
                viewModel.requireContext().getString(StringResources.player_error_emby_playback, e.message ?: "Unknown"),
                e.stackTraceToString(),
            ),
        )
    }
}
