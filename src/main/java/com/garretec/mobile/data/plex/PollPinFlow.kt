/*
 * Polls a PIN until it resolves and emits each status as a cold flow. Each round calls
 * resolveContinuation on the IO dispatcher, emits the result, and then either stops or waits.
 * Authorized, Expired and a fatal Error end the flow, so the last item a collector sees is the
 * final outcome. A five-minute wall-clock deadline ends polling with an emitted Expired.
 */
package com.garretec.mobile.data.plex

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun PlexAuthRepository.pollPinFlow(pinId: String): Flow<PlexPinStatus> = flow {
    val maxWaitMs = 5 * 60 * 1000L
    // The deadline is only checked at the top of the loop, so a round started just before it still
    // completes.
    val deadline = System.currentTimeMillis() + maxWaitMs
    // Errors and rate limits double the wait up to a cap, giving 2000, 4000, 8000, 8000; Pending
    // resets it to 2000.
    var intervalMs = 2000L
    var attempt = 0
    var consecutiveTransientFailures = 0
    Timber.i("[PlexAuth] pin polling start: pinId=$pinId, deadline=${maxWaitMs / 1000}s")

    while (System.currentTimeMillis() < deadline) {
        attempt += 1
        val status = withContext(Dispatchers.IO) { 
            resolveContinuation(pinId) 
        }
        // Emitting before the when means terminal statuses also reach the collector.
        emit(status)
        
        when (status) {
            is PlexPinStatus.Authorized -> {
                Timber.i("[PlexAuth] pin authorized: pinId=$pinId, attempt=$attempt, accountId=${status.accountId}, tokenLen=${status.authToken.length}")
                return@flow
            }
            is PlexPinStatus.Expired -> {
                Timber.w("[PlexAuth] pin expired: pinId=$pinId, attempt=$attempt")
                return@flow
            }
            is PlexPinStatus.Error -> {
                // Only NetworkError and ServerError count as transient, so any other error stops
                // polling at once.
                val transient = status.error is PlexAuthError.NetworkError || status.error is PlexAuthError.ServerError
                // With four transient failures already counted, the fifth gives 4 + 1 >= 5 and
                // stops without incrementing.
                if (!transient || consecutiveTransientFailures + 1 >= 5) {
                    Timber.e("[PlexAuth] pin poll error abort: pinId=$pinId, attempt=$attempt, transient=$transient, consecutiveTransient=$consecutiveTransientFailures, error=$status")
                    return@flow
                }
                consecutiveTransientFailures += 1
                intervalMs = minOf(intervalMs * 2, 8000L)
                Timber.w("[PlexAuth] pin poll transient error, keep polling: pinId=$pinId, attempt=$attempt, error=${status.error.javaClass.simpleName}, consecutiveTransient=$consecutiveTransientFailures, nextIntervalMs=$intervalMs")
            }
            is PlexPinStatus.RateLimited -> {
                // The wait doubles here but the transient-failure counter stays as it is.
                intervalMs = minOf(intervalMs * 2, 8000L)
                Timber.w("[PlexAuth] pin rate limited, backoff: pinId=$pinId, attempt=$attempt, nextIntervalMs=$intervalMs")
            }
            PlexPinStatus.Pending -> {
                consecutiveTransientFailures = 0
                intervalMs = 2000L
                Timber.d("[PlexAuth] pin pending: pinId=$pinId, attempt=$attempt")
            }
        }
        delay(intervalMs)
    }
    
    Timber.w("[PlexAuth] pin polling timeout: pinId=$pinId, attempt=$attempt, consecutiveTransient=$consecutiveTransientFailures")
    // Running out of time is reported the same way as a server-side expiry.
    emit(PlexPinStatus.Expired)
}
