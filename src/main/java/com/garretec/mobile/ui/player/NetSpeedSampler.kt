/*
 * Loop that once a second drains the view model's byte counter and publishes bytes per second to
 * its speed state until the scope is cancelled.
 */
package com.garretec.mobile.ui.player

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import timber.log.Timber

class NetSpeedSampler(
    private val viewModel: PlayerViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var lastTime = SystemClock.elapsedRealtime()
        Timber.i("[NetSpeed] Realtime sampler started with 1000ms window")
        while (scope.isActive) {
            delay(1000L)
            val now = SystemClock.elapsedRealtime()
            // Floored at 1 ms so the division below cannot divide by zero.
            val elapsed = (now - lastTime).coerceAtLeast(1L)
            val bytes = viewModel.bytesInWindow.getAndSet(0L)
            // Scaled by the measured elapsed time, not the nominal second: 1500 bytes over 1250 ms
            // gives 1200 bytes per second.
            val realtimeSpeed = bytes * 1000L / elapsed
            viewModel.netSpeedState.value = realtimeSpeed
            Timber.d(
                "[NetSpeed] Realtime sample: bytesInWindow=%d, elapsedMs=%d, bytesPerSec=%d",
                bytes, elapsed, realtimeSpeed,
            )
            lastTime = now
        }
    }
}
