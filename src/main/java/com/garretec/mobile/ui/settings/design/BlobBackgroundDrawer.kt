/*
 * Layers four tinted glow regions, each with its own alpha from the colors object, and then masks
 * the whole result with the gradient brush.
 */
package com.garretec.mobile.ui.settings.design

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class BlobBackgroundDrawer(private val colors: SettingsDesignColors, private val brush: LinearGradient) : (DrawScope) -> Unit {
    override fun invoke(draw: DrawScope) {
        fun region(color: androidx.compose.ui.graphics.Color, alpha: Float, x: Float, y: Float, width: Float, height: Float, stretch: Boolean) {
            drawGradient(draw, color, alpha, x, y, width, height, stretch)
        }
        region(GlowPalette.Ice, colors.ambientIceAlpha, 0.08f, 0.02f, 0.62f, 0.52f, true)
        region(GlowPalette.Blue, colors.ambientBlueAlpha, 0.94f, 0.06f, 0.60f, 0.50f, true)
        region(GlowPalette.Pink, colors.ambientPinkAlpha, 0.12f, 0.60f, 0.54f, 0.42f, false)
        region(GlowPalette.Cyan, colors.ambientCyanAlpha, 0.90f, 0.72f, 0.56f, 0.44f, false)
        // This must come after the glows, because DstIn keeps existing pixels only where the brush
        // is opaque; drawn first, it would leave the later glows unmasked.
        draw.drawRect(brush, blendMode = BlendMode.DstIn)
    }
}
