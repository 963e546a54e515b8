/*
 * Sets _playbackState to an error that PlayerError.fromThrowable builds from the optional
 * exception.
 */
package com.garretec.mobile.ui.player

private class PlayerErrorUpdate(
    private val viewModel: PlayerViewModel,
    private val e: Exception?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel._playbackState.value = PlaybackState.Error(
            PlayerError.fromThrowable(e),
        )
    }
}
