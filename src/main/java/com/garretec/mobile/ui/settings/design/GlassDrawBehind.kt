/*
 * Draws the glass fill over the whole area and a 1-pixel top hairline, always at the colors' own
 * alpha and with no fading.
 */
package com.garretec.mobile.ui.settings.design

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class GlassDrawBehind(private val colors: SettingsDesignColors) :
    (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.drawRect(colors.glass)
        // Top hairline
        scope.drawLine(colors.line, Offset(0f, 0f), Offset(scope.size.width, 0f), strokeWidth = 1f)
    }
}
