/*
 * Snapshot of a trailer embed's state. The defaults mean no item, page -1, loading, not ready,
 * zero position and duration, no error and retry allowed.
 */
package com.garretec.mobile.ui.player

data class TrailerPlayback(
    val itemId: String? = null,
    val page: Int = -1,
    val phase: PlaybackState = PlaybackState.Loading,
    val ready: Boolean = false,
    val position: Float = 0f,
    val duration: Float = 0f,
    val error: String? = null,
    val canRetry: Boolean = true,
) {
    /** True while the embed reports that it plays. */
    val playing: Boolean get() = phase == PlaybackState.Playing
}
