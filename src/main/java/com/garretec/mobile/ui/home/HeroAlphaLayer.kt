/*
 * A graphics-layer block that copies the alpha state's current value into both scaleX and scaleY,
 * so the layer scales uniformly.
 */
package com.garretec.mobile.ui.home

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class HeroAlphaLayer(
    val alpha: State<Float>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.scaleX = alpha.value
        scope.scaleY = alpha.value
    }
}
