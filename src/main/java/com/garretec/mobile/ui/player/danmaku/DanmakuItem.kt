package com.garretec.mobile.ui.player.danmaku

/**
 * 弹幕数据项
 */
data class DanmakuItem(
    val timeMs: Long,              // 出现时间（毫秒）
    val text: String,              // 弹幕文本
    val type: DanmakuDisplayMode = DanmakuDisplayMode.SCROLL_RIGHT,
    val color: Int = 0xFFFFFFFF.toInt(), // 颜色ARGB
    val fontSize: Float = 1.0f,    // 字号倍数
    val id: String = ""            // 弹幕ID
)
