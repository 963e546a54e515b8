/*
 * Answers media probe requests from an access-ordered LRU cache and a table of timed negative
 * entries. On a miss, concurrent callers for the same key share a single launched probe job. probe
 * checks both tables under lock, then joins or starts an InFlightProbe and awaits its deferred.
 * runProbe passes the work through the serial mutex under an overall timeout and records the
 * outcome only if the generation captured at launch still matches. Waiter counting lets the last
 * cancelled caller cancel the shared job.
 */
package com.garretec.mobile.data.mediaprobe

import com.garretec.mobile.domain.mediabadge.MediaTechInfo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import timber.log.Timber

/**
 * Non-blocking HTTP-header media probe with an LRU cache, a 200-entry bound,
 * in-flight de-duplication and short-lived negative cache entries.
 *
 * One aggregate log line per probe lifecycle event.
 */
class MediaProbeCache(
    private val resolver: ProbeTargetSource,
    private val prober: HeaderProber,
    internal val now: () -> Long = System::currentTimeMillis,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val probeTimeoutMs: Long = PROBE_TIMEOUT_MS,
    private val totalTimeoutMs: Long = TOTAL_TIMEOUT_MS,
    private val negativeTtlMs: Long = NEGATIVE_TTL_MS,
    private val cacheSize: Int = CACHE_SIZE,
) {
    /**
     * A SupervisorJob keeps one failing probe job from cancelling the scope or the other probe
     * jobs.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    /**
     * lock guards cache, negative, inFlight and generation, while serial lets only one probe reach
     * the prober at a time.
     */
    internal val lock = Mutex()
    internal val serial = Mutex()

    // Access-ordered LRU with a hard cap.
    private val cache = object : LinkedHashMap<String, MediaTechInfo>(16, 0.75f, true) {
        // With access order on, both reads and writes move an entry to the tail, so the 201st
        // distinct key evicts the entry that has gone untouched the longest.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, MediaTechInfo>?): Boolean =
            size > cacheSize
    }
    private val negative = HashMap<String, Long>() // key → expiry (ms)
    internal val inFlight = HashMap<String, InFlightProbe>()

    /**
     * waiters counts the callers awaiting result, and the job is cancelled when that count drops
     * to zero.
     */
    class InFlightProbe(
        val result: CompletableDeferred<ProbeResult>,
        var job: Job? = null,
        var waiters: Int = 0,
    )

    private var generation: Long = 0L

    suspend fun probe(request: ProbeRequest): ProbeResult {
        // Out-of-scope sources are split off before the cache and in-flight tables:
        // they take no in-flight slot and leave no negative cache entry, so they simply show no badge.
        if (request.resolveKind() == null) {
            Timber.d("[MediaTechInfo] probe SKIP unsupported %s", request.describe())
            return ProbeResult.Unsupported("source_out_of_scope")
        }
        val key = request.cacheKey()
        val flight = lock.withLock {
            // This return leaves probe itself, and withLock releases the lock on the way out.
            cache[key]?.let { return ProbeResult.Success(it, fromCache = true) }
            // The negative cache only suppresses repeated probe attempts for a short window.
            negative[key]?.let { expiry ->
                if (now() < expiry) return ProbeResult.Skipped("negative_cache")
                // An expired entry is dropped so the request falls through to a fresh probe. For
                // example, a failure at t=0 with the default TTL is skipped until t=600000.
                negative.remove(key)
            }
            // A new flight is registered before its job launches, so any caller that takes the
            // lock afterwards joins it instead of starting a second probe.
            inFlight[key]?.also { it.waiters++ }
                ?: InFlightProbe(CompletableDeferred(), waiters = 1).also {
                    inFlight[key] = it
                    val generationAtStart = generation
                    it.job = scope.launch {
                        try {
                            val result = runProbe(request, generationAtStart, it)
                            it.result.complete(result)
                        } catch (t: Throwable) {
                            // Cancelling the deferred makes the awaiting callers see a
                            // CancellationException rather than a failure.
                            if (t is CancellationException) {
                                it.result.cancel(t)
                            } else {
                                it.result.completeExceptionally(t)
                            }
                        }
                    }
                }
        }
        return try {
            flight.result.await()
        } catch (cancelled: CancellationException) {
            // NonCancellable lets the cleanup take the lock even though the caller is already
            // cancelled.
            withContext(NonCancellable) {
                lock.withLock {
                    // The identity check skips cleanup when runProbe has already removed this
                    // flight or a newer flight now holds the key.
                    if (inFlight[key] === flight) {
                        flight.waiters = (flight.waiters - 1).coerceAtLeast(0)
                        if (flight.waiters == 0) {
                            inFlight.remove(key)
                            flight.job?.cancel()
                            flight.result.cancel()
                        }
                    }
                }
            }
            // Rethrowing keeps the caller's cancellation visible to its own scope.
            throw cancelled
        }
    }

    private suspend fun runProbe(
        request: ProbeRequest,
        generationAtStart: Long,
        flight: InFlightProbe,
    ): ProbeResult {
        val probeStart = now()
        val result = try {
            // The timeout also covers the wait for serial, so time spent queued behind other
            // probes counts against totalTimeoutMs.
            withTimeout(totalTimeoutMs) { serial.withLock { probeWithAuthRetry(request) } }
        } catch (t: TimeoutCancellationException) {
            ProbeResult.Failed("timeout")
        } catch (e: CancellationException) {
            throw e
        } catch (t: Exception) {
            ProbeResult.Failed(t.javaClass.simpleName)
        }
        val ms = now() - probeStart
        lock.withLock {
            val key = request.cacheKey()
            // Only this flight's own entry is removed, never a newer one for the same key.
            if (inFlight[key] === flight) inFlight.remove(key)
            if (generationAtStart == generation) {
                when (result) {
                    is ProbeResult.Success -> {
                        // A success without a valid fingerprint is still returned to the callers
                        // but is not cached.
                        if (request.hasValidFingerprint()) {
                            cache[key] = result.info
                        }
                    }
                    is ProbeResult.Failed, is ProbeResult.Unsupported ->
                        negative[key] = now() + negativeTtlMs
                    is ProbeResult.Skipped -> Unit // never negative-cached
                }
            }
        }
        // Logging runs after the lock is released and reports the time spent including the queue
        // wait.
        when (result) {
            is ProbeResult.Success -> Timber.i(
                "[MediaTechInfo] probe OK %s ms=%d cached=%s %s",
                request.describe(), ms, request.hasValidFingerprint(), result.info.logDescription,
            )
            is ProbeResult.Failed -> Timber.w(
                "[MediaTechInfo] probe FAIL %s ms=%d reason=%s",
                request.describe(), ms, result.reason,
            )
            is ProbeResult.Unsupported -> Timber.i(
                "[MediaTechInfo] probe UNSUPPORTED %s reason=%s",
                request.describe(), result.reason,
            )
            is ProbeResult.Skipped -> Timber.i(
                "[MediaTechInfo] probe SKIP %s reason=%s",
                request.describe(), result.reason,
            )
        }
        return result
    }

    /**
     * Only AuthRejectedException is handled here, and any other exception reaches runProbe as a
     * Failed result.
     */
    internal suspend fun probeWithAuthRetry(request: ProbeRequest): ProbeResult {
        return try {
            probeOnce(request, forceRefresh = false)
        } catch (error: AuthRejectedException) {
            // Non-PAN123 sources fail at once with the status code, for example auth_403.
            if (request.resolveKind() != SourceKind.PAN123) {
                return ProbeResult.Failed("auth_${error.statusCode}")
            }
            Timber.w(
                "[MediaTechInfo] probe AUTH status=%d, refresh link once %s",
                error.statusCode,
                request.describe(),
            )
            try {
                // There is at most one retry, and a second rejection yields a reason such as
                // auth_401_after_refresh.
                probeOnce(request, forceRefresh = true)
            } catch (retryError: AuthRejectedException) {
                ProbeResult.Failed("auth_${retryError.statusCode}_after_refresh")
            }
        }
    }

    private suspend fun probeOnce(request: ProbeRequest, forceRefresh: Boolean): ProbeResult {
        // forceRefresh is passed through to the resolver, and only a Ready resolution goes on to
        // be probed.
        val target = when (val resolution = resolver.resolveTarget(request, forceRefresh)) {
            is ProbeTargetResolution.Ready -> resolution.target
            is ProbeTargetResolution.Unsupported ->
                return ProbeResult.Unsupported(resolution.reason)
            is ProbeTargetResolution.NotOriginal ->
                return ProbeResult.Failed("not_original_${resolution.reason}")
        }
        try {
            // Two probes of 15 s each could take 30 s, but the 20 s total timeout cuts the retry
            // short. A timeout here surfaces in runProbe as "timeout".
            val info = withTimeout(probeTimeoutMs) { prober.probe(target) }
                ?: return ProbeResult.Failed("no_tracks")

            // The info is marked as coming from the probe regardless of the source the prober set.
            return ProbeResult.Success(info.copy(source = MediaTechInfo.Source.Probe), fromCache = false)
        } finally {
            // The target is released on every path: success, null tracks, timeout or exception.
            target.release()
        }
    }

    companion object {
        const val CACHE_SIZE = 200
        const val PROBE_TIMEOUT_MS = 15_000L
        // Upper bound for a whole probe, including a link refresh after an auth rejection.
        const val TOTAL_TIMEOUT_MS = 20_000L
        /**
         * Ten minutes, that is 600000 ms.
         */
        const val NEGATIVE_TTL_MS = 10 * 60 * 1_000L
    }
}
