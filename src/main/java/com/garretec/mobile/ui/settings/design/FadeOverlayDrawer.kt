/*
 * Paints a glass-colored wash and a 1-pixel bottom divider, and fades both by alpha states read on
 * each draw.
 */
package com.garretec.mobile.ui.settings.design

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.math.max

class FadeOverlayDrawer(
    private val style: SettingsDesignColors,
    private val alpha: State<Float>,
    private val secondaryAlpha: State<Float>,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            // The wash uses the larger of the two alphas: alpha 0 with secondaryAlpha 0.4 draws it
            // at 0.4.
            val infiniteLineAlpha = max(alpha.value, secondaryAlpha.value)
            if (infiniteLineAlpha > 0f) {
                drawRect(
                    color = style.glass,
                    alpha = infiniteLineAlpha,
                )
            }
            // The divider follows alpha alone, so it disappears at alpha 0 while the wash may
            // remain.
            if (alpha.value > 0f) {
                // Divider along the bottom edge
                drawLine(
                    color = style.line,
                    start = Offset(0f, size.height),
                    end = Offset(size.width, size.height),
                    strokeWidth = 1f,
                    alpha = alpha.value,
                )
            }
        }
    }
}
