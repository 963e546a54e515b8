/*
 * Decides whether the hero trailer may play by running a network probe and caching its verdict.
 * isReachable serializes callers under a mutex and reuses the cached verdict while it has not
 * expired. Otherwise it runs the probe and stores the verdict with an expiry that depends on the
 * outcome. markUnreachable overwrites the cache without taking the lock. create supplies the
 * production probe, whose failures permitsAfter classifies.
 */
package com.garretec.mobile.domain.detail.herotrailer

import com.garretec.mobile.HostSettings
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext

/**
 * Reachability gate for the hero trailer. The probe outcome is cached: a reachable
 * result for 10 minutes, an unreachable one for 1 minute. A timeout counts as reachable.
 */
class HeroTrailerReachability(
    private val now: () -> Long = { System.nanoTime() / 1_000_000 },
    private val probe: suspend () -> Boolean,
) {
    private val mutex = Mutex()
    // Holds the verdict and its expiry time, measured in now() milliseconds; it stays null until
    // the first probe finishes or markUnreachable is called.
    private val cached = AtomicReference<Pair<Boolean, Long>?>(null)

    suspend fun isReachable(): Boolean {
        return mutex.withLock {
            val current = cached.get()
            // The entry counts only while its expiry is strictly later than now; for example, a
            // reachable verdict stored at 1,000 expires at 601,000, so a call at 601,000 probes
            // again.
            current?.takeIf { it.second > now() }?.let { return@withLock it.first }
            val reachable = probe()
            // If the caller was cancelled during the probe, this throws before caching, so the
            // previous entry stays in place.
            coroutineContext.ensureActive()
            val ttl = if (reachable) 600_000L else 60_000L
            val result = Pair(reachable, now() + ttl)
            // Replaces only the entry read before probing; if markUnreachable stored a pair
            // meanwhile, that pair is kept and the next line returns its verdict.
            cached.compareAndSet(current, result)
            cached.get()?.first ?: reachable
        }
    }

    fun markUnreachable() {
        cached.set(Pair(false, now() + 60_000L))
    }

    companion object {
        /** Production probe: HEAD request to YouTube's generate_204 endpoint on the IO dispatcher. */
        fun create(client: OkHttpClient): HeroTrailerReachability {
            // Derives a client with its own timeouts, where the 8-second call timeout caps the
            // whole HEAD exchange.
            val http = client.newBuilder()
                .connectTimeout(6, TimeUnit.SECONDS)
                .readTimeout(6, TimeUnit.SECONDS)
                .callTimeout(8, TimeUnit.SECONDS)
                .build()
            return HeroTrailerReachability(
                probe = {
                    withContext(Dispatchers.IO) {
                        val start = System.nanoTime()
                        var reachable: Boolean
                        var result: String
                        try {
                            http.newCall(
                                Request.Builder()
                                    .url(HostSettings.url("youtube", "https://www.youtube.com/") + "generate_204")
                                    .method("HEAD", null)
                                    .build()
                            ).execute().close()
                            result = "response"
                            reachable = true
                        } catch (error: CancellationException) {
                            throw error
                        } catch (error: Exception) {
                            // Cancellation that surfaces as an I/O error propagates here rather
                            // than becoming a verdict.
                            coroutineContext.ensureActive()
                            reachable = permitsAfter(error)
                            // For example, a SocketTimeoutException logs "timeout", while an
                            // UnknownHostException logs "error:UnknownHostException" and counts as
                            // unreachable.
                            result = if (reachable) "timeout" else "error:${error.javaClass.simpleName}"
                        }
                        Timber.i(
                            "[HeroTrailer] youtube probe reachable=%s result=%s elapsedMs=%d",
                            reachable, result, (System.nanoTime() - start) / 1_000_000,
                        )
                        reachable
                    }
                },
            )
        }

        /** Timeouts still count as reachable; any other failure does not. */
        internal fun permitsAfter(error: Exception): Boolean = when (error) {
            is CancellationException -> throw error
            is SocketTimeoutException -> true
            is InterruptedIOException ->
                error.message?.contains("timeout", ignoreCase = true) == true
            else -> false
        }
    }
}
