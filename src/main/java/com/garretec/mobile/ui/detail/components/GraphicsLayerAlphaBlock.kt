package com.garretec.mobile.ui.detail.components

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.graphics.GraphicsLayerScope

/** 把浮动元素的透明度写入 graphics layer */
class GraphicsLayerAlphaBlock(val alpha: Animatable<Float, *>) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        // Reads alpha.value each time the block runs, not when the object is created.
        scope.alpha = alpha.value
    }
}
