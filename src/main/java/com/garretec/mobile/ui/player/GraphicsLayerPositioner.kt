/*
 * Acts as a graphics-layer block that reads the centre, scale and alpha states each time it runs
 * and hands values derived from them to the layer scope.
 */
package com.garretec.mobile.ui.player

import androidx.compose.ui.graphics.GraphicsLayerScope

internal class GraphicsLayerPositioner(
    private val w: Int,
    private val h: Int,
    private val containerCenterX: androidx.compose.runtime.State<Float>,
    private val containerCenterY: androidx.compose.runtime.State<Float>,
    private val scaleValue: androidx.compose.runtime.State<Float>,
    private val fragmentAlpha: androidx.compose.runtime.State<Float>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        // The centre minus half of w is passed. For a centre of 200 and a w of 100, this passes
        // 150.
        scope.w(containerCenterX.value - (w / 2f))
        scope.j(containerCenterY.value - (h / 2f))
        scope.t(scaleValue.value)
        scope.m(scaleValue.value)
        scope.b(fragmentAlpha.value)
    }
}
