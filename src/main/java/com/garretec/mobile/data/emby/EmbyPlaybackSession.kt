/*
 * Tracks one playback's position in its route list and a single retry with a compatible user
 * agent. Route advances reset the ready and pending flags, and the UA retry can be started once
 * per session. confirmUaSuccess clears the pending flag only when the player is playing and ready.
 */
package com.garretec.mobile.data.emby

import androidx.media3.common.Player

class EmbyPlaybackSession(
    val mediaId: String,
    val sourceId: String,
    val routes: List<EmbyPlaybackRoutes.Route>,
    val requiredHeaders: Map<String, String> = emptyMap(),
    val serverHeaders: Map<String, String> = emptyMap(),
) {
    var index: Int = 0
        private set
    var compatibleUa: Boolean = false
        private set
    var uaAttempted: Boolean = false
        private set
    var uaPending: Boolean = false
        private set
    var readyReported: Boolean = false

    /**
     * Throws when routes is empty, since index starts at 0.
     */
    val current: EmbyPlaybackRoutes.Route get() = routes[index]

    fun advanceOnNetworkFailure(errorCode: Int, unrecognizedInput: Boolean = false): Boolean {
        // Media3 reports I/O errors with codes in the 2000–2999 range.
        val networkFailure = errorCode in 2_000..2_999 || unrecognizedInput
        // On the last route it returns false and stays put; uaAttempted and compatibleUa survive
        // advances.
        return if (networkFailure && index < routes.lastIndex) {
            index += 1
            readyReported = false
            uaPending = false
            true
        } else {
            false
        }
    }

    fun beginUaRetry(): Boolean {
        if (uaAttempted) return false
        uaAttempted = true
        readyReported = false
        compatibleUa = true
        uaPending = true
        return true
    }

    /**
     * Returns true at most once per retry, because it clears uaPending.
     */
    fun confirmUaSuccess(isPlaying: Boolean, playbackState: Int): Boolean =
        if (uaPending && isPlaying && playbackState == Player.STATE_READY) {
            uaPending = false
            true
        } else {
            false
        }
}
