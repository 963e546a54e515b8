package com.garretec.mobile.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Semantic colors for one light/dark palette.
 */
@Immutable
data class ThemeColors(
    val isDark: Boolean,
    val windowBackground: Color,
    val background: Color,
    val surface: Color,
    val surfaceVariant: Color,
    val surfaceOverlay: Color,
    /** Elevated surface. */
    val surfaceHigh: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textTertiary: Color,
    val divider: Color,
    val accent: Color,
    val onAccent: Color,
    val error: Color,
    val scrim: Color,
    /** Foreground color drawn over media. */
    val onMedia: Color,
    /** Scrim over media. */
    val mediaScrim: Color,
    /** The palette's matched glass colors. */
    val glass: AppColors,
) {
    /**
     * Replaces the generated data-class text, so the output reads "GarretecColors(...)" rather than
     * "ThemeColors(...)". A property added to the constructor is left out of this string until it
     * is listed here by hand, though equals and hashCode still include it.
     */
    override fun toString(): String =
        "GarretecColors(isDark=$isDark, windowBackground=$windowBackground, background=$background, " +
            "surface=$surface, surfaceVariant=$surfaceVariant, surfaceOverlay=$surfaceOverlay, " +
            "surfaceHigh=$surfaceHigh, textPrimary=$textPrimary, textSecondary=$textSecondary, " +
            "textTertiary=$textTertiary, divider=$divider, accent=$accent, onAccent=$onAccent, " +
            "error=$error, scrim=$scrim, onMedia=$onMedia, mediaScrim=$mediaScrim, glass=$glass)"
}
