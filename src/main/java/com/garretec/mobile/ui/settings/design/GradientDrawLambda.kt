/*
 * One callable either paints the settings background overlays onto a DrawScope or forwards a byte
 * to a StringBuilder, and the constructor used to build it fixes which.
 */
package com.garretec.mobile.ui.settings.design

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import io.ktor.http.c

// Shared lambda body: mode 0 draws the settings tint and glass gradients, mode 1 appends one encoded byte to a StringBuilder.
internal class GradientDrawLambda private constructor(private val mode: Int, private val flag: Boolean, private val target: Any) : (Any) -> Any {
    constructor(builder: StringBuilder, flag: Boolean) : this(1, flag, builder)

    constructor(flag: Boolean, colors: SettingsDesignColors) : this(0, flag, colors)

    /**
     * The argument is cast unchecked, so passing anything but a DrawScope in mode 0, or a Byte in
     * the other branch, throws ClassCastException.
     */
    override fun invoke(p1: Any): Any = when (mode) {
        0 -> {
            val draw = p1 as DrawScope
            val colors = target as SettingsDesignColors
            if (flag) {
                // The diagonal runs from the top-left corner to 70% of the width at the bottom
                // edge, and its end color keeps 60% of tintAlpha, so 0.5 becomes 0.3.
                draw.drawRect(Brush.linearGradient(listOf(colors.tintedHighlight, colors.tintedShade.copy(alpha = colors.tintAlpha * 0.6f)), start = Offset.Zero, end = Offset(draw.size.width * 0.7f, draw.size.height)))
            }
            // The glass wash fades from the glass color at the top to transparent at 40% of the
            // height, and it is skipped when the glass is fully transparent.
            if (colors.glass.alpha > 0f) {
                draw.drawRect(
                    Brush.verticalGradient(
                        (0f to colors.glass),
                        (0.4f to colors.glass.copy(alpha = 0f))
                    )
                )
            }
            Unit
        }
        else -> {
            val it = p1 as Byte
            (target as StringBuilder).c(flag, it)
        }
    }
}
