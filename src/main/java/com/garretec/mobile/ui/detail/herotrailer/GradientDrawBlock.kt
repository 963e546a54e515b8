package com.garretec.mobile.ui.detail.herotrailer

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import com.garretec.mobile.ui.theme.ThemeColors

/**
 * Hoisted `Modifier.drawWithContent` block for the gradient `surface` — see
 * [heroTrailerBoxContent].
 */
internal class GradientDrawBlock(
    private val uiPalette: ThemeColors,
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        scope.drawContent()
        // The gradient ends in the theme background colour, so the bottom edge blends into the
        // page.
        val accent = uiPalette.background
        val isDark = uiPalette.isDark
        val height = scope.size.height
        // Example at height 1000: dark runs from clear at 200 to solid at 1000. Light stays clear
        // to 550, then reaches 30% at 750, 75% at 900 and solid at 1000.
        val bottomMask =
            if (isDark) {
                // Dark: transparent from 20% of the height, reaching the background colour at the bottom
                Brush.verticalGradient(
                    colors =
                        listOf(
                            accent.copy(alpha = 0.0f),
                            accent,
                        ),
                    startY = height * 0.20f,
                    endY = height,
                )
            } else {
                // Light: clear down to 55%, then fade into the background colour at the bottom edge.
                Brush.verticalGradient(
                    0f to accent.copy(alpha = 0f),
                    0.55f to accent.copy(alpha = 0f),
                    0.75f to accent.copy(alpha = 0.3f),
                    0.90f to accent.copy(alpha = 0.75f),
                    1f to accent,
                    endY = height,
                )
            }
        // Drawn over the content with the default blend mode, so it tints rather than masks.
        scope.drawRect(brush = bottomMask)
    }
}
