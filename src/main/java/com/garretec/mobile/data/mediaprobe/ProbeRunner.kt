/*
 * Runs one probe request while holding the cache's serial mutex, so probes execute one at a time.
 */
package com.garretec.mobile.data.mediaprobe

import kotlinx.coroutines.sync.withLock
import timber.log.Timber

class ProbeRunner(
    private val cache: MediaProbeCache,
    private val request: ProbeRequest,
    private val started: Long,
) {
    suspend fun run(): ProbeResult = cache.serial.withLock {
        // This is measured after the lock is taken, so it includes time spent waiting behind
        // earlier probes.
        val queuedMs = cache.now().toLong() - started
        Timber.i(
            "[MediaTechInfo] probe START %s queuedMs=%d",
            request.describe(),
            queuedMs,
        )
        cache.probeWithAuthRetry(request)
    }
}
