/*
 * Draws a translucent glass fill with a bottom hairline, both faded by an alpha read from State at
 * draw time, and draws nothing while that alpha is zero or below.
 */
package com.garretec.mobile.ui.settings.design

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class GlassAlphaDrawBehind(
    private val colors: SettingsDesignColors,
    private val alpha: State<Float>,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        // Skipping at zero avoids issuing draw calls that would not be visible.
        if (alpha.value > 0f) {
            scope.drawRect(colors.glass, alpha = alpha.value)
            // Bottom hairline
            scope.drawLine(
                colors.line,
                Offset(0f, scope.size.height),
                Offset(scope.size.width, scope.size.height),
                strokeWidth = 1f,
                alpha = alpha.value
            )
        }
    }
}
