package com.garretec.mobile.data.garretec.progress

/** Runs [syncAll] on this manager. */
suspend fun ProgressSyncManager.runContinuation() = syncAll()
