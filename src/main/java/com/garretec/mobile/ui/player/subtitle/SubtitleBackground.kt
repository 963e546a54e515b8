package com.garretec.mobile.ui.player.subtitle

/**
 * Subtitle background. [opacity255] is an alpha byte (0..255);
 * [opacityMask] places it in the alpha channel of an ARGB color.
 */
enum class SubtitleBackground(val rawValue: String, private val opacity255: Int) {
    TRANSPARENT("transparent", 0),
    BLACK40("black40", (255 * 0.4).toInt()),
    BLACK60("black60", (255 * 0.6).toInt()),
    ;

    /**
     * Alpha in bits 24..31 with RGB zero, to OR onto a color. Values above 127 give a negative
     * Int.
     */
    val opacityMask: Int get() = opacity255 shl 24
}
