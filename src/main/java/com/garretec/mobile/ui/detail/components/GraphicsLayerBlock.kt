/*
 * Copies two Animatable values into a graphics layer. Alpha sets the opacity, and a single scale
 * drives both axes, so the content scales evenly. Because the values are read inside the layer
 * block, the layer can update without recomposition.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope

/** 将 alpha/scale 映射到 GraphicsLayer */
class GraphicsLayerBlock(
    val alpha: Animatable<Float, AnimationVector1D>,
    val scale: Animatable<Float, AnimationVector1D>,
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(layer: GraphicsLayerScope) {
        layer.alpha = (alpha.value as Number).toFloat()
        layer.scaleX = (scale.value as Number).toFloat()
        layer.scaleY = (scale.value as Number).toFloat()
    }
}
