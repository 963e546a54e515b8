/*
 * Sets an error state that names the view model's unrecognised sourceType in both the message and
 * the detail.
 */
package com.garretec.mobile.ui.player

private class UnknownSourceTypeUpdate(
    private val viewModel: PlayerViewModel,
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel._playbackState.value = PlaybackState.Error(
            PlayerError.UnknownError("Unknown source type: ${viewModel.sourceType}", "sourceType: ${viewModel.sourceType} not recognized"),
        )
    }
}
