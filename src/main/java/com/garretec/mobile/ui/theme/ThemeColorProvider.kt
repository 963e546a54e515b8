/*
 * Offers several routes to the same current ThemeColors: the AppTheme and ThemeColorProvider
 * objects, and extension properties on ColorsAccessor. Every getter goes through
 * ColorsAccessor.currentPalette and reads one field, so all of them change together when the
 * palette does. Being ReadOnlyComposable, they can only be read during composition.
 */
package com.garretec.mobile.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/** The palette of the nearest [GarretecTheme], as the screens name it. */
object AppTheme {
    val colors: ThemeColors
        @Composable
        @ReadOnlyComposable
        get() = ColorsAccessor.currentPalette

    val screenBackground: Color
        @Composable
        @ReadOnlyComposable
        get() = colors.background

    val buttonContentColor: Color
        @Composable
        @ReadOnlyComposable
        get() = colors.onAccent
}

/** Colours by role over the current [ThemeColors]. */
object ThemeColorProvider {
    val colors: ThemeColors
        @Composable
        @ReadOnlyComposable
        get() = ColorsAccessor.currentPalette

    val accentColor: Color
        @Composable
        @ReadOnlyComposable
        get() = colors.accent

    val buttonContentColor: Color
        @Composable
        @ReadOnlyComposable
        get() = colors.onAccent

    val textColor: Color
        @Composable
        @ReadOnlyComposable
        get() = colors.textPrimary

    val secondaryColor: Color
        @Composable
        @ReadOnlyComposable
        get() = colors.textSecondary

    /**
     * primary() reads the same field as accentColor, and iconTint() the same as secondaryColor.
     */
    @Composable
    @ReadOnlyComposable
    fun primary(): Color = colors.accent

    @Composable
    @ReadOnlyComposable
    fun iconTint(): Color = colors.textSecondary
}

/**
 * These extensions give ColorsAccessor the same role names. For example, all three
 * buttonContentColor getters read onAccent.
 */
val ColorsAccessor.accentColor: Color
    @Composable
    @ReadOnlyComposable
    get() = currentPalette.accent

val ColorsAccessor.buttonContentColor: Color
    @Composable
    @ReadOnlyComposable
    get() = currentPalette.onAccent

val ColorsAccessor.textColor: Color
    @Composable
    @ReadOnlyComposable
    get() = currentPalette.textPrimary

val ColorsAccessor.screenBackground: Color
    @Composable
    @ReadOnlyComposable
    get() = currentPalette.background
