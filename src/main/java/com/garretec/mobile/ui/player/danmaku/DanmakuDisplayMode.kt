/*
 * Four ways a danmaku comment is placed on screen: two scroll directions, two fixed bands.
 */
package com.garretec.mobile.ui.player.danmaku

enum class DanmakuDisplayMode {
    SCROLL_RIGHT,
    SCROLL_LEFT,
    FIXED_TOP,
    FIXED_BOTTOM
}
