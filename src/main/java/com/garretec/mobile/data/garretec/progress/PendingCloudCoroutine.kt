package com.garretec.mobile.data.garretec.progress

/** Push every pending cloud row and log the ones applied or hidden. */
suspend fun ProgressSyncManager.pendingCloud(
    uid: Long,
    pendingCount: kotlin.jvm.internal.Ref.IntRef,
    logs: MutableList<String>,
) {
    // With no stored state, pushes use zero skew.
    val skewMs = progressSyncDao.getState(uid)?.skewMs ?: 0L
    val pending = progressSyncDao.pendingCloud(uid)
    // Counts every pending row, not only the ones logged as applied.
    pendingCount.element = pending.size
    for (row in pending) {
        val applied = pushCloud(uid, row, skewMs)
        if (applied.contains("applied") || applied.contains("hidden")) {
            logs.add("${row.contentKey} → $applied")
        }
    }
}
