/*
 * Holds the position figures of the current item. ExoEngine fills them in whole milliseconds,
 * clamps negatives to zero, and returns empty before its player exists.
 */
package com.garretec.playback.core.model

import kotlin.time.Duration

/**
 * Where a backend stands in the current item: its length ([cacheDuration]), the [position] and how
 * much is buffered ([pausedDuration]); zero values when nothing is loaded.
 */
data class PlaybackStatus(
    val cacheDuration: Duration,
    val position: Duration,
    val pausedDuration: Duration,
) {
    companion object {
        fun empty(): PlaybackStatus = PlaybackStatus(Duration.ZERO, Duration.ZERO, Duration.ZERO)
    }
}
