/*
 * Draws in four steps from the scope's packed size: a call to DrawScope.I0 with the given color,
 * two DrawScope.c1 calls with fixed colors placed near opposite corners, and a DrawScope.y0 call
 * with a gradient from v0.i0_2.g to the base color at 0.38.
 */
package com.garretec.mobile.ui.auth

import androidx.compose.ui.graphics.drawscope.DrawScope

class CanvasBackgroundDrawer(private val color: Long) : (DrawScope) -> Unit {
    override fun invoke(p1: DrawScope) {
        val scope = p1
        // 画布尺寸高 32 位为宽、低 32 位为高
        val w = Float.fromBits((scope.c() shr 32).toInt())
        // On a 400 by 800 canvas, glow 1 sits at (32, 96) with 288, glow 2 at (368, 704) with 320,
        // and the gradient runs from 280 to 800.
        val h = Float.fromBits((scope.c() and 0xFFFFFFFFL).toInt())
        val baseColor = color
        DrawScope.I0(scope, baseColor, 0L, 0L, 0.0f, null, 126)
        val glow1Color = v0.k0_2.b(327822306)
        val glow1X = (0.08f * w).toRawBits().toLong()
        // 圆心坐标按 (x shl 32) or y 打包
        DrawScope.c1(
            scope, glow1Color, 0.72f * w,
            ((0.12f * h).toRawBits().toLong() and 0xFFFFFFFFL) or (glow1X shl 32), null, 120
        )
        val glow2Color = v0.k0_2.b(268500991)
        val glow2X = (0.92f * w).toRawBits().toLong()
        // Masking y to its low 32 bits stops the sign-extended bits of a negative y from
        // overwriting x in the high half. The size below is packed the same way.
        DrawScope.c1(
            scope, glow2Color, 0.8f * w,
            ((0.88f * h).toRawBits().toLong() and 0xFFFFFFFFL) or (glow2X shl 32), null, 120
        )
        val gradientColors = listOf(
            v0.i0_2(v0.i0_2.g),
            v0.i0_2(v0.i0_2.c(0.38f, baseColor)),
        )
        val gradient = v0.c0_2.a_2.f(gradientColors, 0.35f * h, h, 8)
        val sizeX = w.toRawBits().toLong()
        DrawScope.y0(
            scope, gradient, 0L, (h.toRawBits().toLong() and 0xFFFFFFFFL) or (sizeX shl 32), 0.0f, null, 0,
            122
        )
    }
}
