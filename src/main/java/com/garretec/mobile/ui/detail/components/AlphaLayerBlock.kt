package com.garretec.mobile.ui.detail.components

import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * GraphicsLayerScope 的 alpha 计算块。
 * hidden 为 true 时完全透明，否则 alpha 为 1 减去 alphaSource 的当前值。
 */
internal class AlphaLayerBlock(
    private val hidden: Boolean,
    private val alphaSource: () -> Number,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        // alphaSource is read on every call. For example, 0.25 gives alpha 0.75, while hidden
        // forces 0 whatever it returns.
        scope.alpha = if (hidden) 0f else 1f - alphaSource().toFloat()
    }
}
