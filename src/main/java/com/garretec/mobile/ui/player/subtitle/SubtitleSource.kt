/*
 * Enum with two values, EMBEDDED and EXTERNAL, marking where a subtitle comes from.
 */
package com.garretec.mobile.ui.player.subtitle

enum class SubtitleSource {
    EMBEDDED,
    EXTERNAL
}
