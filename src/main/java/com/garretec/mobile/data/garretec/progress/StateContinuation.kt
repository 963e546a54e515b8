package com.garretec.mobile.data.garretec.progress

/** Runs [stateStep] on this manager. */
suspend fun ProgressSyncManager.stateContinuation() = stateStep()
