package com.garretec.mobile.ui.settings.design

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Compose treats instances as never changing after construction, so build a new one with copy
 * instead. tintedHighlight and tintedShade are recomputed on every read, so a copy with a
 * different tintAlpha changes both.
 */
@Immutable
data class SettingsDesignColors(
    val isDark: Boolean,

    // Backdrop
    val pageBackground: Color,

    // Glass card surface + edge stroke
    val card: Color,
    val cardEdge: Color,
    // Inner top highlight stop
    val cardHighlight: Color,

    // Raised surface
    val raised: Color,

    // Text
    val textPrimary: Color,
    val textSecondary: Color,
    val textTertiary: Color,

    // Hairlines
    val line: Color,
    // Control edge (rgba(255,255,255,0.16) dark)
    val edge: Color,

    // Accent
    val accent: Color,
    val onAccent: Color,

    // Switch states
    val switchTrackOff: Color,
    val switchThumbOff: Color,

    // Slider
    val sliderBase: Color,
    val sliderFill: Color,
    val sliderFillActive: Color,
    val sliderOnFill: Color,

    // Glass overlay tone
    val glass: Color,

    // Status colors
    val good: Color,
    val danger: Color,

    // Ambient blob alphas
    val ambientIceAlpha: Float,
    val ambientBlueAlpha: Float,
    val ambientPinkAlpha: Float,
    val ambientCyanAlpha: Float,

    val tintAlpha: Float
) {
    /** [GlowPalette.Pink] at [tintAlpha]. */
    val tintedHighlight: Color get() = GlowPalette.Pink.copy(alpha = tintAlpha)
    /** [GlowPalette.Blue] at [tintAlpha]. */
    val tintedShade: Color get() = GlowPalette.Blue.copy(alpha = tintAlpha)
}
