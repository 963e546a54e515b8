@file:JvmName("GarretecTheme")

package com.garretec.mobile.ui.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Being static, a change to the provided value recomposes the whole provided subtree rather
 * than tracking individual readers.
 */
val LocalGarretecColors: ProvidableCompositionLocal<ThemeColors> =
    staticCompositionLocalOf { error("No GarretecColors provided") }

// The leading true marks this set as dark. Dark uses a 0.6 alpha black scrim, and both
// themes pass White then Black in the two following slots.
val garretecDarkColors = ThemeColors(true, GarretecBlack, GarretecBlack, GarretecSurface, GarretecSurface2, GarretecSurface2, GarretecSurface3, GarretecWhite, GarretecGray, GarretecGray2, GarretecGray3, GarretecAccent, GarretecBlack, GarretecError, Color.Black.copy(alpha = 0.6f), Color.White, Color.Black, DarkGlassColors)

// The leading false marks the light set, and its scrim is lighter at 0.4 alpha.
// GarretecLightBackground fills several slots that the dark set gives to separate surfaces.
val garretecLightColors = ThemeColors(false, GarretecLightBackground, GarretecLightBackground, GarretecLightSurface, GarretecLightSurface2, GarretecLightBackground, GarretecLightSurface, GarretecLightText, GarretecLightText2, GarretecLightText3, GarretecLightDivider, GarretecLightAccent, GarretecLightBackground, GarretecLightError, Color.Black.copy(alpha = 0.4f), Color.White, Color.Black, LightGlassColors)
