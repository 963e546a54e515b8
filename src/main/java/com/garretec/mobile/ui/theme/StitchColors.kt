/*
 * Two colour lookups made during composition: the accent of the current ThemeColors, and the
 * Material ColorScheme.
 */
package com.garretec.mobile.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/** The ranking rows' colours: the theme's accent and the Material scheme that [GarretecTheme] sets. */
object StitchColors {
    @Composable
    @ReadOnlyComposable
    fun themeColor(): Color = ColorsAccessor.currentPalette.accent

    /**
     * Unlike ColorsAccessor.currentPalette, this returns the Material ColorScheme, not
     * ThemeColors.
     */
    @Composable
    @ReadOnlyComposable
    fun currentPalette(): ColorScheme = MaterialTheme.colorScheme
}
