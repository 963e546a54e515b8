/*
 * Turns a PreviewLane's delay plus a shared offset into a looping phase for the graphics layer.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.GraphicsLayerScope

class ShimmerGraphicsLayer(
    private val shimmer: PreviewLane,
    private val offsetState: MutableFloatState,
    private val distance: Float
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(obj: GraphicsLayerScope) {
        val duration = shimmer.durationSec
        // For a positive duration, the double modulo keeps progress in [0, duration) even when the
        // sum is negative. With duration 2, a sum of -0.5 gives 1.5.
        val progress = (((shimmer.delaySec + offsetState.floatValue) % duration) + duration) % duration
        obj.w(distance - (progress / duration) * distance * 1.75f)
    }
}
