package com.garretec.mobile.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/** Acceso a la paleta Garretec provista en la composición actual. */
object ColorsAccessor {
    /**
     * Reads LocalGarretecColors, so it resolves only inside a composition under a provider.
     */
    val currentPalette: ThemeColors
        @Composable
        @ReadOnlyComposable
        @JvmName("getCurrentPalette")
        get() = LocalGarretecColors.current

    /** The same palette, for the callers that read it as colors. */
    val colors: ThemeColors
        @Composable
        @ReadOnlyComposable
        get() = currentPalette

    /** The same palette, for the callers that read it as a call. */
    @Composable
    @ReadOnlyComposable
    fun currentPalette(): ThemeColors = currentPalette
}
