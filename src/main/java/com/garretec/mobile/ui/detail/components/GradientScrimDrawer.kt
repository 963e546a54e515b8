/*
 * Acts as a draw-with-content callback that builds a brush from two color stops, at positions 0.0
 * and 1.0, and hands it to the same scope.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import v0.c0_2
import v0.i0_2

// Draws the content, then a gradient scrim over it.
class GradientScrimDrawer : Function1<ContentDrawScope, Unit> {
    override operator fun invoke(scope: ContentDrawScope) {
        // Content is painted first so the brush, applied afterwards, lands on top of it rather
        // than beneath.
        scope.drawContent()
        val upperBoundBlack = i0_2.c(0.4f, i0_2.b)
        val brush = c0_2.a_2.g(
            arrayOf(
                Pair(0.0f, upperBoundBlack),
                Pair(1.0f, i0_2(i0_2.g))
            ),
            120.0f
        )
        scope.y0(brush)
    }
}
