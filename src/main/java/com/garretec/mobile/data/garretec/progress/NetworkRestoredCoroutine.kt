/*
 * Logs the event and flushes the outbox with reason network_restored.
 */
package com.garretec.mobile.data.garretec.progress

suspend fun ProgressSyncManager.networkRestored() {
        timber.log.Timber.i("[ProgressSync] network available → flush")
        flushOutbox("network_restored")
    }
