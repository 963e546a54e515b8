/*
 * Holds the player's current, total and buffered positions and a progress value, each defaulting
 * to zero.
 */
package episode

import kotlin.time.Duration

/**
 * Player playback progress
 */
data class PlaybackProgress(
    val currentPosition: Duration = Duration.ZERO,
    val duration: Duration = Duration.ZERO,
    val bufferedPosition: Duration = Duration.ZERO,
    val progress: Float = 0f
) {
    companion object {
        /**
         * A shared instance equal to a default-built value.
         */
        val ZERO = PlaybackProgress()
    }
}
