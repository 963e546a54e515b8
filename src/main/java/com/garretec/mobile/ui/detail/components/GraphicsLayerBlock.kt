package com.garretec.mobile.ui.detail.components

import androidx.compose.ui.graphics.GraphicsLayerScope

/** 将 alpha/scale 映射到 GraphicsLayer */
class GraphicsLayerBlock(
    val alpha: r.c_2<Float>,
    val scale: r.c_2<Float>,
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(layer: GraphicsLayerScope) {
        // Values are read as Number and then converted to Float. Scale is passed to two layer
        // calls, alpha to one.
        layer.b((alpha.d() as Number).toFloat())
        layer.t((scale.d() as Number).toFloat())
        layer.m((scale.d() as Number).toFloat())
    }
}
