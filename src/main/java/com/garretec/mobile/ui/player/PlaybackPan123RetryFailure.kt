package com.garretec.mobile.ui.player

import resources.StringResources

/**
 * Reports a failed 123 playback retry as an error state, then clears the loading and retrying flags.
 */
class PlaybackPan123RetryFailure(
    private val viewModel: PlayerViewModel,
    private val error: Throwable,
) {
    suspend operator fun invoke() {
        // The error state is published before the loading and retrying flags are cleared. When the
        // throwable has no message, a fixed fallback text fills the format argument.
        viewModel.playbackStateFlow().value = PlaybackState2.Error(
            PlayerError.Unknown(
                viewModel.appContext().getString(
                    StringResources.player_error_pan123_playback,
                    error.message ?: "123 playback retry failed"
                ),
                error.stackTraceToString()
            )
        )
        viewModel.hideLoading()
        viewModel.setRetrying(false)
    }
}
