/*
 * Shared limits and defaults for danmaku: text and line length caps, track and item count caps,
 * base scroll speed, font and line sizing, and a response size cap.
 */
package com.garretec.mobile.ui.player.danmaku

/**
 * 弹幕播放器常量。
 */
object DanmakuConstants {
    const val MAX_TEXT_LENGTH = 500
    const val MAX_LINE_LENGTH = 8192

    const val MAX_TRACK_LINES = 50
    const val MAX_DANMAKU_COUNT = 100_000
    const val BASE_SCROLL_SPEED_PX_PER_SEC = 150f

    const val DEFAULT_FONT_SIZE_PX = 22
    const val DEFAULT_LINE_SPACING_RATIO = 0.3f
    const val DEFAULT_LINE_HEIGHT_PX = 40

    const val MIN_LINE_HEIGHT_RATIO = 1.5f

    // ── 安全限制 ──
    const val MAX_RESPONSE_SIZE_BYTES = 20L * 1024 * 1024 // 20MB
}
