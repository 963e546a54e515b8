/*
 * Paints a full-size backdrop in three layers, in order: a vertical gray-blue gradient, four
 * coloured spotlights drawn through drawSpotlights, then a radial darkening toward the edges. As a
 * function of DrawScope, it can be passed wherever a draw lambda is expected. Every position and
 * radius scales with the scope's current size.
 */
package com.garretec.mobile.ui.discover.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class AmbientGlowDrawer : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val width = drawScope.size.width
        val height = drawScope.size.height
        drawScope.drawRect(
            brush = Brush.verticalGradient(
                colors = listOf(
                    Color(0xFF737F86),
                    Color(0xFF94A3AA),
                    Color(0xFFB8C4C9)
                ),
                startY = 0f,
                endY = height
            )
        )
        // Centres and radii are fractions of the scope size, so on a 400 by 800 px scope this
        // first spotlight sits at (40, 144) with a 224 px radius.
        drawScope.drawSpotlights(
            color = Color(0xFFB8E6FF),
            center = Offset(width * 0.10f, height * 0.18f),
            radiusPx = width * 0.56f,
            baseAlpha = 0.82f
        )
        drawScope.drawSpotlights(
            color = Color(0xFF80C7FF),
            center = Offset(width * 0.90f, height * 0.20f),
            radiusPx = width * 0.54f,
            baseAlpha = 0.72f
        )
        drawScope.drawSpotlights(
            color = Color(0xFFFF85AD),
            center = Offset(width * 0.13f, height * 0.64f),
            radiusPx = width * 0.48f,
            baseAlpha = 0.50f
        )
        drawScope.drawSpotlights(
            color = Color(0xFF3DE0FF),
            center = Offset(width * 0.88f, height * 0.74f),
            radiusPx = width * 0.54f,
            baseAlpha = 0.58f
        )
        // The vignette stays clear inside 48% of its radius and reaches 16% black at 100%. Its
        // radius is 0.72 of the longer side, 576 px on a 400 by 800 scope.
        drawScope.drawRect(
            brush = Brush.radialGradient(
                0.48f to Color.Transparent,
                0.8f to Color.Black.copy(alpha = 0.07f),
                1f to Color.Black.copy(alpha = 0.16f),
                center = Offset(width * 0.5f, height * 0.5f),
                radius = maxOf(width, height) * 0.72f
            )
        )
    }
}
