/*
 * A draw-behind callback that paints one rounded accent bar whose place and length scale with the
 * drawing area. widthFraction times the width gives the left edge, heightFraction times the height
 * gives the top edge, and offsetFraction times the width gives the bar's length.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.settings.design.SettingsDesignColors

class GradientDrawBehind(val isPrimary: Boolean, val palette: SettingsDesignColors, val widthFraction: Float, val heightFraction: Float, val offsetFraction: Float) : (androidx.compose.ui.graphics.drawscope.DrawScope) -> Unit {

    // Draws a 3dp high rounded bar placed and sized relative to the drawing area
    override fun invoke(drawBehind: androidx.compose.ui.graphics.drawscope.DrawScope) = with(drawBehind) {
        // Primary bars use the primary text colour, and all others use the secondary one.
        val color = if (isPrimary) palette.textPrimary else palette.textSecondary
        // For example, on a 200 by 40 px area with fractions 0.1, 0.5 and 0.8, the bar's top-left
        // corner is at (20, 20) and it is 160 px long.
        drawRoundRect(
            color = color,
            topLeft = Offset(size.width * widthFraction, size.height * heightFraction),
            size = Size(size.width * offsetFraction, 3.dp.toPx()),
            cornerRadius = CornerRadius(2.dp.toPx())
        )
    }
}
