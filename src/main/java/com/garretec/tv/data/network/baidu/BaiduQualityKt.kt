/*
 * Picks the startup playback quality by calling the caller's resolver on each candidate from
 * startupOrderFor in turn and returning the first success with its quality. Each failure is logged
 * with its CloudDriveError code, if any.
 */
@file:JvmName("BaiduQualityKt")

package com.garretec.tv.data.network.baidu

import timber.log.Timber
import com.garretec.tv.data.cloud.CloudDriveError
import java.util.concurrent.CancellationException

/**
 * Try each quality in [BaiduQuality.startupOrderFor] order.
 *
 * Stops immediately on success or CancellationException.
 *
 * @throws the last failure when every quality fails, or CancellationException.
 */
suspend fun <T> resolveBaiduStartupQuality(
    vipType: Int,
    resolve: suspend (BaiduQuality) -> Result<T>
): Pair<BaiduQuality, T> {
    val candidates = BaiduQuality.startupOrderFor(vipType)
    Timber.i(
        "[BaiduQuality] startup vipType=%d preferred=%s candidates=%s",
        vipType,
        candidates.firstOrNull(),
        candidates
    )
    var failures = 0
    var lastFailure: Throwable? = null

    candidates.forEach { quality ->
        val result = resolve(quality)
        if (result.isSuccess) {
            Timber.i(
                "[BaiduQuality] startup selected=%s fallback=%s attempt=%d",
                quality,
                failures > 0,
                failures + 1
            )
            return quality to result.getOrThrow()
        }

        // A Result that is not a success always holds an exception, so this assertion cannot fail.
        val failure = result.exceptionOrNull()!!
        lastFailure = failure
        if (failure is CancellationException) throw failure

        val code = (failure as? CloudDriveError)?.code
        val type = failure::class.java.simpleName

        // failures doubles as the index of the next candidate. With three candidates, after the
        // first fails, next is candidates[1]. After the last fails, getOrNull gives null and STOP
        // is logged.
        failures++
        val next = candidates.getOrNull(failures) ?: "STOP"

        Timber.w(
            "[BaiduQuality] startup unavailable=%s code=%s type=%s next=%s",
            quality,
            code,
            type,
            next
        )
    }

    // Reached only when every candidate failed. startupOrderFor never returns an empty list, so
    // lastFailure is always set here.
    throw lastFailure ?: IllegalStateException("Required value was null.")
}
