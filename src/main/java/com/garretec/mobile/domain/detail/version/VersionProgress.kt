/*
 * Stores a version's playback position and derives a 0–100 percent, which decides the finished,
 * resumable and unfinished flags.
 */
package com.garretec.mobile.domain.detail.version

data class VersionProgress(
    val positionMs: Long,
    val durationMs: Long?,
    val lastPlayedAt: Long
) {
    val percent: Int
        get() {
            val duration = durationMs ?: return 0
            if (duration <= 0L) return 0
            // Example: 45000 of 60000 ms gives 75, and any overshoot clamps to 100.
            return ((positionMs.toDouble() / duration.toDouble()) * 100.0).toInt().coerceIn(0, 100)
        }
    val isFinished: Boolean get() = percent >= 95
    val isResumable: Boolean get() = positionMs >= 5_000L && !isFinished
    val isUnfinished: Boolean get() = positionMs > 0L && !isFinished
}
