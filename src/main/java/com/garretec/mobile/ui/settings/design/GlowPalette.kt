/*
 * Fixed opaque colors for the four ambient glows; their strength comes from the colors object's
 * alphas at draw time.
 */
package com.garretec.mobile.ui.settings.design

import androidx.compose.ui.graphics.Color

object GlowPalette {
    val Ice = androidx.compose.ui.graphics.Color(0xFFB8E6FF)
    val Blue = androidx.compose.ui.graphics.Color(0xFF80C7FF)
    val Pink = androidx.compose.ui.graphics.Color(0xFFFF85AD)
    val Cyan = androidx.compose.ui.graphics.Color(0xFF3DE0FF)
}
