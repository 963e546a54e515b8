/*
 * Screen regions a danmaku overlay can be limited to.
 */
package com.garretec.mobile.ui.player.danmaku

/**
 * 弹幕显示区域。
 */
enum class DanmakuDisplayArea {
    FULL_SCREEN,
    TOP_HALF,
    BOTTOM_HALF,
    TOP_QUARTER,
    TOP_THIRD,
    CUSTOM,
}
