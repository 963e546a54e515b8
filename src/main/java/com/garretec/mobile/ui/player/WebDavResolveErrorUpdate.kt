package com.garretec.mobile.ui.player

private class WebDavResolveErrorUpdate(
    private val viewModel: PlayerViewModel,
    private val e: Exception,
) : suspend () -> Unit {
    /**
     * A null exception message appears as "null" in the text; the stack trace goes to the details.
     */
    override suspend fun invoke() {
        viewModel._playbackState.value = PlaybackState.Error(
            PlayerError.UnknownError(
                "Failed to resolve WebDAV URL: ${e.message}",
                e.stackTraceToString(),
            ),
        )
    }
}
