/*
 * Reschedules outbox rows: each row still present gets one more attempt counted and a jittered
 * retry time, and the longest jitter reaches the caller through maxDelay.
 */
package com.garretec.mobile.data.garretec.progress

import com.garretec.tv.data.database.entity.ProgressOutboxEntity
import kotlin.jvm.internal.Ref

internal suspend fun ProgressSyncManager.outboxRetry(
    uid: Long,
    rows: List<ProgressOutboxEntity>,
    maxDelay: Ref.LongRef,
    now: Long,
) {
    // Back off every row still in the outbox and track the longest delay.
    for (row in rows) {
        // Rows removed since the batch was read are skipped.
        val current = progressSyncDao.getOutbox(uid, row.contentKeyLocal) ?: continue
        val newAttempts = current.attempts + 1
        // Backoff uses the attempt count from before this increment.
        val delay = SyncEligibility.backoffDelayMs(current.attempts).toDouble()
        // Jitter scales the backoff by 0.8 to 1.2, so a 10,000 ms backoff becomes 8,000 to 12,000
        // ms.
        val jitter = ((0.8 + Math.random() * 0.4) * delay).toLong()
        val retryAt = now + jitter
        maxDelay.element = maxOf(maxDelay.element, jitter)
        progressSyncDao.updateRetry(uid, row.contentKeyLocal, newAttempts, retryAt)
    }
}
