package com.garretec.mobile.ui.detail.components

import androidx.compose.ui.graphics.GraphicsLayerScope

/** 把浮动元素的透明度写入 graphics layer */
class GraphicsLayerAlphaBlock(val heart: FloatingHeart) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        // Reads heart.alpha each time the block runs, not when the object is created.
        scope.i(heart.alpha)
    }
}
