/*
 * Maps the animated value onto graphics layer settings: 0 gives 0.94 for the first two calls, 1
 * gives 1.0.
 */
package com.garretec.mobile.ui.common

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

import v0.O0_2

class PulseGraphicsLayer(val scale: State<Float>) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.t(0.94f + 0.06f * scale.value)
        scope.m(0.94f + 0.06f * scale.value)
        // Never passes a value below 0.18.
        scope.b(if (scale.value > 0.18f) scale.value else 0.18f)
        scope.j1(O0_2.a(0.5f, 1f))
    }
}
