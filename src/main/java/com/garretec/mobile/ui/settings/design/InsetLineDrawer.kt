/*
 * Draws a 2 dp dot near the bottom edge at a fixed fraction of the width.
 */
package com.garretec.mobile.ui.settings.design

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

class InsetLineDrawer(
    private val scale: Float,
    private val style: SettingsDesignColors,
    private val compact: Boolean,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            // A width of 200 and a scale of 0.25 center the dot at x 50; compact puts it 6 dp
            // above the bottom instead of 9 dp.
            drawCircle(
                color = style.textTertiary,
                radius = 2.dp.toPx(),
                center = Offset(
                    size.width * scale,
                    size.height - (if (compact) 6.dp else 9.dp).toPx(),
                ),
            )
        }
    }
}
