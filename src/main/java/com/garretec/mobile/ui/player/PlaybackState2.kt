/*
 * Closed set of player states: seven stateless singletons and one Error class that carries data.
 * Each state overrides toString with an upper-case label.
 */
package com.garretec.mobile.ui.player

/**
 * Playback state of the player.
 */
sealed class PlaybackState2 {
    data object Initial : PlaybackState2() { override fun toString() = "INITIAL" }
    data object Authorizing : PlaybackState2() { override fun toString() = "AUTHORIZING" }
    data object Playing : PlaybackState2() { override fun toString() = "PLAYING" }
    data object Paused : PlaybackState2() { override fun toString() = "PAUSED" }
    data object Buffering : PlaybackState2() { override fun toString() = "BUFFERING" }
    data object Seeking : PlaybackState2() { override fun toString() = "SEEKING" }
    /**
     * By default an Error has zero retries and can be retried. Equality compares all three fields,
     * so a higher retryCount gives a distinct state.
     */
    data class Error(val errorInfo: PlayerError, val retryCount: Int = 0, val canRetry: Boolean = true) : PlaybackState2() {
        override fun toString() = "ERROR(errorInfo=$errorInfo, retryCount=$retryCount, canRetry=$canRetry)"
    }
    data object Completed : PlaybackState2() { override fun toString() = "COMPLETED" }
}
