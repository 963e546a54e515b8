/*
 * Stored by constant name, so renaming a constant makes saved values read as ASK.
 */
package com.garretec.mobile.ui.player.segment

/** What the player does when playback enters an intro or outro: ask, skip after a countdown, or nothing. */
enum class SegmentActionMode {
    ASK,
    AUTO_SKIP,
    NOTHING,
}
