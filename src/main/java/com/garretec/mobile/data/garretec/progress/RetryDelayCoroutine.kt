/*
 * Suspends for the given delay, then flushes the outbox tagged retry; cancellation during the
 * delay skips the flush.
 */
package com.garretec.mobile.data.garretec.progress

import kotlinx.coroutines.delay

internal suspend fun ProgressSyncManager.retryAfter(delayMs: Long) {
        delay(delayMs)
        flushOutbox("retry")
    }
