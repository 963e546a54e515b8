/*
 * Fills a full-height rounded bar from the left edge, and reads its width and color from states on
 * each draw.
 */
package com.garretec.mobile.ui.settings.design

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import kotlin.math.max

class ScaledRectDrawer(
    private val minSize: Float,
    private val strokeWidth: Dp,
    private val fraction: State<Float>,
    private val colorState: State<Color>,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            // At fraction 0 the bar stays minSize wide; at fraction 1 it spans the full width.
            val targetSize = max(minSize, size.width * fraction.value)
            drawRoundRect(
                color = colorState.value,
                size = Size(targetSize, size.height),
                cornerRadius = CornerRadius(strokeWidth.toPx()),
            )
        }
    }
}
