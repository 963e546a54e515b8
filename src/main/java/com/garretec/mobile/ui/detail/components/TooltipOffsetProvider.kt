/*
 * Gives the top-left offset that centres a FloatingHeart on its point. x comes from the fixed
 * offset, while y follows the animated value.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.animation.core.Animatable

/** 根据浮动元素的位置与动画值计算其居中偏移 */
class TooltipOffsetProvider(
    val anchorBounds: FloatingHeart,
    val anchorOffset: Animatable<Float, *>,
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        val rect = anchorBounds
        // For example, offsetX 10, startX 100 and size 40 give x = 10 + 100 - 20 = 90.
        val x = rect.offsetX + rect.startX - rect.size / 2
        val y = anchorOffset.value + rect.startY - rect.size / 2
        return IntOffset(x.toInt(), y.toInt())
    }
}
