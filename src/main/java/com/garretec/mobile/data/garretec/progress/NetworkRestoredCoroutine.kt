package com.garretec.mobile.data.garretec.progress

/**
 * Flushes pending outbox rows as soon as the network comes back.
 */
suspend fun ProgressSyncManager.networkRestored() {
        Z8.a_2.a.i("[ProgressSync] network available → flush")
        flushOutbox("network_restored")
    }
