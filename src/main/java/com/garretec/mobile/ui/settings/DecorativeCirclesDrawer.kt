/*
 * Draws four overlapping translucent circles whose radii and centres are fractions of the drawing
 * area, so the pattern scales with whatever size the DrawScope has; each later circle is painted
 * over the earlier ones.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Draws four large translucent decorative circles.
 */
private fun DrawScope.drawDecorativeCircles() {
    // Radii use only the width, so the circles keep their size relative to the width however tall
    // the area is; at width 400 the first radius is 140, centred at x 80, mid-height.
    val w = size.width
    val h = size.height
    drawCircle(
        color = Color(0x555A32A8),
        radius = w * 0.35f,
        center = Offset(w * 0.2f, h * 0.5f),
    )
    drawCircle(
        color = Color(0x285A32A8),
        radius = w * 0.25f,
        center = Offset(w * 0.35f, h * 0.3f),
    )
    drawCircle(
        color = Color(0x4000B0FF),
        radius = w * 0.3f,
        center = Offset(w * 0.15f, h * 0.65f),
    )
    drawCircle(
        color = Color(0x2C00B0FF),
        radius = w * 0.35f,
        center = Offset(w * 0.75f, h * 0.5f),
    )
}
