/*
 * Paints soft colored glows over a draw scope, skipping any layer whose color is null. Layers are
 * drawn in order, so each covers the ones before it.
 */
package com.garretec.mobile.ui.common

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class GlowDrawAction(
    val glowTop: Color?,
    val glowMiddle: Color?,
    val glowBottom: Color?
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val width = scope.size.width
        val height = scope.size.height
        if (glowTop != null) {
            // Centred on the bottom-left corner with radius 1.3 times the width, so a 400 px wide
            // scope gets a 520 px circle.
            scope.drawCircle(Brush.radialGradient(listOf(glowTop.copy(alpha = 0.50f), Color.Transparent), Offset(0f, height), 1.3f * width), 1.3f * width, Offset(0f, height))
        }
        if (glowMiddle != null) {
            scope.drawCircle(Brush.radialGradient(listOf(glowMiddle.copy(alpha = 0.35f), Color.Transparent), Offset(width, height * 0.8f), 1.5f * width), 1.5f * width, Offset(width, height * 0.8f))
        }
        if (glowBottom != null) {
            scope.drawRect(Brush.horizontalGradient(listOf(glowBottom.copy(alpha = 0.20f), Color.Transparent), 0f, 0.7f * width))
        }
        if (glowBottom != null) {
            // Mirrors the previous wash: transparent at half width, rising to 18% alpha at the
            // right edge.
            scope.drawRect(Brush.horizontalGradient(listOf(Color.Transparent, glowBottom.copy(alpha = 0.18f)), 0.5f * width, width))
        }
    }
}
