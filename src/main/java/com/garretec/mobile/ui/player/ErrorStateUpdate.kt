/*
 * Replaces the playback state with an unknown error that carries the cause's stack trace.
 */
package com.garretec.mobile.ui.player

private fun PlayerViewModel.showUnknownError(message: String, cause: Exception) {
    playbackState.value = PlaybackState2.Error(
        PlayerError.Unknown(message, cause.stackTraceToString())
    )
}
