package com.garretec.mobile.data.garretec.progress

/** Runs a sync with the given reason. */
suspend fun ProgressSyncManager.syncReason(reason: String) {
    // Unlike triggerSync, no heartbeat throttling happens before this call.
    syncForReason(reason)
}
