package com.garretec.mobile.ui.common

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope

import v0.c0_2
import v0.i0_2

class GlowDrawAction(
    val glowTop: i0_2?,
    val glowMiddle: i0_2?,
    val glowBottom: i0_2?
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        // The packed size holds the width in the high and the height in the low 32 bits
        val size = scope.c()
        // Example: a 200 by 100 area unpacks to width 200 and height 100.
        val width = Float.fromBits((size shr 32).toInt())
        val height = Float.fromBits((size and 0xffffffffL).toInt())
        // Each glow is optional, and a null colour skips only that layer.
        if (glowTop != null) {
            scope.N(c0_2.a_2.d(listOf(i0_2(i0_2.c(0.50f, glowTop.a)), i0_2(i0_2.g)),Offset(0f, height), 1.3f * width),1.3f * width, Offset(0f, height))
        }
        if (glowMiddle != null) {
            scope.N(c0_2.a_2.d(listOf(i0_2(i0_2.c(0.35f, glowMiddle.a)), i0_2(i0_2.g)),Offset(width, height * 0.8f), 1.5f * width),1.5f * width, Offset(width, height * 0.8f))
        }
        if (glowBottom != null) {
            scope.y0(c0_2.a_2.a(listOf(i0_2(i0_2.c(0.20f, glowBottom.a)), i0_2(i0_2.g)), 0f,0.7f * width), 0L, 0L)
        }
        // Both bottom layers depend on glowBottom; this one spans half to full width with colours
        // reversed.
        if (glowBottom != null) {
            scope.y0(c0_2.a_2.a(listOf(i0_2(i0_2.g), i0_2(i0_2.c(0.18f, glowBottom.a))), 0.5f * width,width), 0L, 0L)
        }
    }
}
