/*
 * Paints a bar whose filled part runs down from the top edge to a height set by the fraction, for
 * use as a draw callback. When active, the fill gets a highlight-to-shade gradient and
 * full-strength ticks; when inactive, the gradient is skipped and the ticks are dimmed. The ticks
 * and the dashed level line share one color and alpha.
 */
package com.garretec.mobile.ui.settings

import android.graphics.DashPathEffect
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.asComposePathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.settings.design.SettingsDesignColors

internal class FractionBarDrawer(private val fraction: Float, private val colors: SettingsDesignColors, private val active: Boolean) : (DrawScope) -> Unit {
    override fun invoke(draw: DrawScope) {
        with(draw) {
            val h = draw.size.height
            // For example, a 100px bar with fraction 0.4 fills 40px from the top.
            val fillHeight = h * fraction
            val tickColor = if (active) colors.textPrimary else colors.textTertiary
            val tickAlpha = if (active) 1f else 0.55f
            if (active) {
                draw.drawRect(Brush.verticalGradient(listOf(colors.tintedHighlight, colors.tintedShade), startY = 0f, endY = fillHeight), size = Size(draw.size.width, fillHeight))
            }
            val tickHeight = (2).dp.toPx()
            val spacing = (7).dp.toPx()
            // At density 1 with 40px filled, ticks start at 5, 12, 19, 26 and 33; the next would
            // start at 40 and end at 42, past the fill, so it is skipped.
            var y = (5).dp.toPx()
            // Horizontal ticks across the filled part, one every `spacing` starting 5dp from the top.
            while (y + tickHeight <= fillHeight) {
                draw.drawRect(tickColor, Offset(0f, y), Size(draw.size.width, tickHeight), alpha = tickAlpha)
                y += spacing
            }
            // Dashed line marks the fill level when the bar is not full.
            if (fraction < 1f) {
                // The dash pattern is 4dp drawn and 3dp gap, with no phase offset.
                draw.drawLine(tickColor, Offset(0f, fillHeight), Offset(draw.size.width, fillHeight), strokeWidth = (1.5f).dp.toPx(), alpha = if (active) 1f else 0.55f, pathEffect = DashPathEffect(
                    floatArrayOf((4).dp.toPx(), (3).dp.toPx()),
                    0f
                ).asComposePathEffect())
            }
        }
    }
}
