/*
 * Detects double taps in a pointer-input scope, forwards the tap offset to a callback, then
 * appends three randomized floating hearts to a shared snapshot state list.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref
import kotlin.math.cos
import kotlin.random.Random

/**
 * heartIdCounter is mutated in place, so ids keep increasing across gestures and stay distinct for
 * every heart added through this counter.
 */
class DoubleTapHandler(
    private val onDoubleTap: (Offset) -> Unit,
    private val heartIdCounter: Ref.LongRef,
    private val hearts: SnapshotStateList<FloatingHeart>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Only onDoubleTap is supplied, so single taps and long presses do nothing here. delayMs
        // staggers the hearts at 0, 30 and 60 ms. Cosine of an angle in -0.6..0.6 lies between
        // about 0.83 and 1, so driftX is always positive, roughly 25 to 80.
        detectTapGestures(onDoubleTap = { offset ->
            onDoubleTap(offset)
            // Spawn three hearts at the tap position with randomized motion
            repeat(3) { idx ->
                hearts.add(
                    FloatingHeart(
                        id = heartIdCounter.element++,
                        baseX = offset.x,
                        baseY = offset.y,
                        driftX = (cos(Random.nextDouble(-0.6, 0.6)) * Random.nextDouble(30.0, 80.0)).toFloat(),
                        rise = Random.nextDouble(120.0, 220.0).toFloat(),
                        rotation = Random.nextDouble(-30.0, 30.0).toFloat(),
                        size = Random.nextDouble(28.0, 48.0).toFloat(),
                        color = heartColors[Random.nextInt(heartColors.size)],
                        delayMs = (idx * 30).toLong(),
                    )
                )
            }
        })
    }
}
