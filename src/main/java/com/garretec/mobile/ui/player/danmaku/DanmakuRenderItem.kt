package com.garretec.mobile.ui.player.danmaku

/**
 * 弹幕渲染项（含文本宽度）
 */
data class DanmakuRenderItem(
    val text: String,
    val x: Float,
    val y: Float,
    val color: Int,
    val sizeScale: Float,
    val type: DanmakuDisplayMode,
    val textWidth: Float = 0f
)
