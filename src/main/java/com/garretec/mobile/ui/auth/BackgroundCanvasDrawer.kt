/*
 * Paints a full-size backdrop in layers: a solid fill in the given color, two translucent circles
 * sized from the width, then a vertical gradient that tints the lower part towards the base color.
 * Implementing Function1<DrawScope, Unit> lets an instance be passed wherever a draw lambda is
 * expected.
 */
package com.garretec.mobile.ui.auth

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class BackgroundCanvasDrawer(
    val color: Color
) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        val width = drawScope.size.width
        val height = drawScope.size.height

        // Drawn first because later draws cover earlier ones, so the circles and gradient sit on
        // top of this fill.
        drawScope.drawRect(color)

        // Two faint glow circles in opposite corners, then a fade towards the base color at the bottom
        drawScope.drawCircle(
            color = Color(0x138A2BE2),
            radius = width * 0.72f,
            center = Offset(width * 0.08f, height * 0.12f)
        )

        // The radius scales with width only. On a 400 by 800 area this circle has radius 320 and
        // is centered at (368, 704), so it spills past the right and bottom edges.
        drawScope.drawCircle(
            color = Color(0x1000FFFF),
            radius = width * 0.8f,
            center = Offset(width * 0.92f, height * 0.88f)
        )

        // Transparent down to 35% of the height, then blends to the base color at 0.38 alpha at
        // the bottom edge.
        drawScope.drawRect(
            Brush.verticalGradient(
                listOf(
                    Color.Transparent,
                    color.copy(alpha = 0.38f)
                ),
                startY = height * 0.35f,
                endY = height
            ),
            size = Size(width, height)
        )
    }
}
