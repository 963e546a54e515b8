package com.garretec.mobile.ui.player.danmaku

/**
 * 渲染统计信息
 */
data class DanmakuRenderStats(
    val fps: Int = 0,
    val visibleCount: Int = 0,
    val totalCount: Int = 0,
    val renderTimeMs: Long = 0L,
    val frameId: Long = 0L,
    val emittedAtMs: Long = 0L,
    val emittedAtUptimeMs: Long = 0L,
    /** 发射时的播放速度 */
    val playbackSpeed: Float = 1f
)
