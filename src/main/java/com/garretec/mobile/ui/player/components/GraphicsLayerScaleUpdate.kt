/*
 * Applies the stored scale to a graphics layer by passing it to the scope's b call.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsLayerScaleUpdate(val scale: Float) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        graphicsLayerScope.b(scale)
    }
}
