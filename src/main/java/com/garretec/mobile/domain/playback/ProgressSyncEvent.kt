/*
 * Immutable snapshot of position and duration in milliseconds, a finished flag and the trigger
 * that produced it.
 */
package com.garretec.mobile.domain.playback

import com.garretec.mobile.data.garretec.progress.ProgressTrigger

data class ProgressSyncEvent(
    val realPositionMs: Long,
    val durationMs: Long,
    val finished: Boolean,
    val trigger: ProgressTrigger
)
