/*
 * Removes one waiter from a shared in-flight probe while holding the cache lock, and cancels the
 * probe's job once no waiters remain.
 */
package com.garretec.mobile.data.mediaprobe

import kotlinx.coroutines.sync.withLock
import timber.log.Timber

class FlightCancel(
    private val cache: MediaProbeCache,
    private val flight: MediaProbeCache.InFlightProbe,
    private val key: String,
    private val request: ProbeRequest,
) {
    suspend fun run() {
        cache.lock.withLock {
            flight.waiters -= 1
            // The identity check leaves alone any newer flight stored under the same key.
            if (flight.waiters <= 0 && cache.inFlight[key] === flight) {
                cache.inFlight.remove(key)
                flight.job?.cancel()
                Timber.i("[MediaTechInfo] probe CANCEL %s", request.describe())
            }
        }
    }
}
