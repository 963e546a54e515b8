package com.garretec.mobile.ui.player.danmaku

/**
 * 弹幕渲染帧数据
 */
data class DanmakuRenderState(
    val items: List<DanmakuRenderItem> = emptyList(),
    val stats: DanmakuRenderStats = DanmakuRenderStats()
)
