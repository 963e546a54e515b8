/*
 * Paints a layered backdrop on a DrawScope: a solid fill, two large translucent circles near
 * opposite corners, then a gradient over the lower part. Later layers draw over earlier ones, so
 * the order decides what shows on top.
 */
package com.garretec.mobile.ui.auth

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class BackgroundCanvas(private val backgroundColor: Color) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        // Sizes scale from the canvas, but radii use width only, so on a 400-wide canvas the first
        // circle has radius 288.
        val w = scope.size.width
        val h = scope.size.height

        // 底色
        scope.drawRect(color = backgroundColor)

        // 两个光球
        scope.drawCircle(
            color = Color(0x138A2BE2),
            radius = 0.72f * w,
            center = Offset(0.08f * w, 0.12f * h)
        )
        scope.drawCircle(
            color = Color(0x1000FFFF),
            radius = 0.8f * w,
            center = Offset(0.92f * w, 0.88f * h)
        )

        // 下半部分渐变遮罩
        scope.drawRect(
            brush = Brush.verticalGradient(
                colors = listOf(
                    Color.Transparent,
                    backgroundColor.copy(alpha = 0.38f)
                ),
                startY = 0.35f * h,
                endY = h
            ),
            size = Size(w, h)
        )
    }
}
