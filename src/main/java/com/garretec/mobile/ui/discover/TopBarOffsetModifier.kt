/*
 * Turns a dp offset, less a top inset, into an upward pixel shift.
 */
package com.garretec.mobile.ui.discover

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset

/**
 * 整页向上平移的偏移：y = -max(0, [offsetDp] 的像素 - [topInsets] 的内缩像素)。
 *
 * - 返回的 y 为 ≤ 0 的像素值，x 恒为 0。
 */
class TopBarOffsetModifier(
    private val offsetDp: Dp,
    private val topInsets: androidx.compose.foundation.layout.a_2,
) {
    operator fun invoke(density: Density): IntOffset {
        val targetPx = density.roundToPx(offsetDp)
        val topPadPx = topInsets.e().d
        // Clamped at zero: 56dp at density 2 is 112 px, so inset 48 gives y = -64 and inset 120
        // gives 0.
        val excessPx = (targetPx - topPadPx).coerceAtLeast(0)
        return IntOffset(x = 0, y = -excessPx)
    }
}
