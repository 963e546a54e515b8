package com.garretec.mobile.data.garretec.progress

/**
 * Runs a sync for the given trigger. `HEARTBEAT` triggers are throttled by
 * [heartbeatIntervalMs].
 */
suspend fun ProgressSyncManager.triggerSync(trigger: ProgressTrigger) {
    // Only heartbeats are throttled; every other trigger runs a sync each time.
    if (trigger == ProgressTrigger.HEARTBEAT) {
        val now = System.currentTimeMillis()
        if (now - lastHeartbeatMs < heartbeatIntervalMs) return
        // Recorded only when a heartbeat passes, so skipped ones never extend the wait.
        lastHeartbeatMs = now
    }
    runTriggerSync(trigger.raw)
}
