/*
 * Merges each pulled progress item with mergeRecord, pushes it through pushCloud, and flags the
 * caller when any item is applied or hidden; it then stores the response's cursor and skew.
 */
package com.garretec.mobile.data.garretec.progress

import com.garretec.tv.data.database.entity.CloudProgressEntity
import com.garretec.tv.data.database.entity.ProgressSyncStateEntity

/** Helper — apply a pull response's items, then store the new cursor and sync times. */
suspend fun ProgressSyncManager.applyBodyLogs(
    uid: Long,
    body: ProgressPullResponse,
    skewMs: Long,
    anyApplied: kotlin.jvm.internal.Ref.BooleanRef,
    logs: MutableList<String>,
) {
    // A null item list counts as empty, so the cursor is still saved.
    for (item in body.items ?: emptyList()) {
        // Items that mergeRecord maps to null are skipped without a log line.
        val cloud: CloudProgressEntity = mergeRecord(uid, item) ?: continue
        val applied = pushCloud(uid, cloud, skewMs)
        if (applied.contains("applied") || applied.contains("hidden")) {
            // The flag is only ever set here, never cleared.
            anyApplied.element = true
        }
        logs.add("${item.contentKey} rev=${item.revision} from=${item.deviceName ?: "-"} pos=${item.positionMs / 1_000}s done=${item.completed} hidden=${item.hidden} → $applied")
    }
    // With no saved state, a new row for this user is created.
    val state = progressSyncDao.getState(uid) ?: ProgressSyncStateEntity(userId = uid)
    val now = System.currentTimeMillis()
    progressSyncDao.upsertState(
        state.copy(
            cursor  = body.nextCursor,
            lastPullAt  = now,
            lastSyncAt = now,
            skewMs      = skewMs,
        ),
    )
}
