/*
 * Subtitle background modes, each pairing a stored string with an opacity value.
 */
package com.garretec.mobile.ui.player.subtitle

enum class SubtitleBackgroundMode(val rawValue: String, private val opacity255: Int) {
    OFF("off", 0x00),
    SIMPLE("simple", 0xA0);
}
