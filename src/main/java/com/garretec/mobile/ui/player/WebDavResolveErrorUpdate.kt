/*
 * Records a WebDAV URL resolution failure as an error state.
 */
package com.garretec.mobile.ui.player

private class WebDavResolveErrorUpdate(
    private val viewModel: PlayerViewModel,
    private val e: Exception,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // e.message prints as null when absent; the detail holds the stack trace.
        viewModel.playbackState.value = PlaybackState2.Error(
            PlayerError.Unknown(
                "Failed to resolve WebDAV URL: ${e.message}",
                e.stackTraceToString(),
            ),
        )
    }
}
