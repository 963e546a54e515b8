/*
 * Supplies a graphicsLayer block that sets the layer alpha from the given lambda at draw time and
 * composites the layer offscreen.
 */
package com.garretec.mobile.ui.detail.herotrailer

import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope

/** Hoisted [graphicsLayer] `alpha` block, drawn offscreen — see [heroTrailerBoxContent]. */
internal class HeroAlphaLayer(
    private val alpha: () -> Float,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.alpha = alpha()
        scope.compositingStrategy = CompositingStrategy.Offscreen
    }
}
