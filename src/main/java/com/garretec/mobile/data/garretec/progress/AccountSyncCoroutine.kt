/*
 * Saves the user's import choice in the progress sync state and, when accepted, turns recent
 * playback history into import outbox items that share one delayed retry time.
 */
package com.garretec.mobile.data.garretec.progress

import com.garretec.tv.data.database.entity.ProgressSyncStateEntity

internal suspend fun ProgressSyncManager.accountSync(uid: Long, accepted: Boolean): Int {
    // A missing state row is created with defaults, so the decision is stored even for a user with
    // no prior state.
    val existing = progressSyncDao.getState(uid) ?: ProgressSyncStateEntity(userId = uid)
    progressSyncDao.upsertState(
        existing.copy(
            importDecision = if (accepted) "accepted" else "declined"
        )
    )
    if (!accepted) return 0

    // Base time for the import, offset by a random 0–60 s.
    val baseTime = System.currentTimeMillis() + (Math.random() * 60_000L).toLong()
    // History is requested with a limit of 100 and walked in the reverse of the order it was
    // returned.
    val pairs = loadPlaybackHistory(limit = 100).asReversed()
    for ((rec, contentKey, media) in pairs) {
        val pos = rec.positionTicks
        val dur = rec.durationTicks ?: 0L
        // Ticks become milliseconds by dividing by 10,000, so 600,000,000 ticks give 60,000 ms; a
        // null duration yields 0.
        val positionMs = pos / 10_000L
        val durationMs = dur / 10_000L
        val isCompleted = SyncEligibility.isCompleted(positionMs, durationMs, false)
        val watchTime = rec.lastPlayedDate
        val title = buildDescription(media, rec, contentKey)
        enqueueItem(
            uid = uid,
            identity = contentKey,
            positionMs = positionMs,
            durationMs = durationMs,
            completed = isCompleted,
            hidden = false,
            eventAt = watchTime,
            title = title,
            trigger = ProgressTrigger.IMPORT,
            nextRetryAt = baseTime
        )
    }
    return pairs.size
}
