package com.garretec.mobile.ui.player.subtitle

/**
 * Subtitle text color. [rgb] is a packed RGB value without alpha;
 * [toArgb] returns it fully opaque.
 */
enum class SubtitleTextColor(val rawValue: String, private val rgb: Int) {
    WHITE("white", 0xFF_FFFF),
    YELLOW("yellow", 0xFF_E600),
    CYAN("cyan", 0x00_E5FF),
    GREEN("green", 0x4CD964),
    BLACK("black", 0x00_0000),
    RED("red", 0xFF_3B30),
    ;

    /**
     * 0xFF_000000 exceeds Int range, so it is a Long; toInt() keeps the low 32 bits. rgb must fit
     * in 24 bits or it alters alpha.
     */
    fun toArgb(): Int = 0xFF_000000.toInt() or rgb
}
