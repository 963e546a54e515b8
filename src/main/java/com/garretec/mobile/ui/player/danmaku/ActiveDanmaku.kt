/*
 * Tracks one on-screen danmaku's lane, positions, creation time and measured width, and converts
 * it into a render item that pairs its current placement with the item's text and style.
 */
package com.garretec.mobile.ui.player.danmaku

/**
 * 活动弹幕项 (用于渲染)
 */
data class ActiveDanmaku(
    /** 弹幕数据 */
    val item: DanmakuItem,
    /** 行号 */
    val line: Int,
    /** 起始X位置 */
    val startX: Float,
    /** 当前X位置 */
    var currentX: Float,
    /** Y位置 */
    val y: Float,
    /** 创建时间 */
    val createdAt: Long,
    /** 文本宽度 */
    val textWidth: Float = 0f
) {
    /**
     * 转换为渲染项
     */
    fun toRenderItem(): DanmakuRenderItem {
        // currentX is read at call time, so each call reflects the latest position, and the item's
        // fontSize becomes sizeScale.
        return DanmakuRenderItem(
            text = item.text,
            x = currentX,
            y = y,
            color = item.color,
            sizeScale = item.fontSize,
            type = item.type,
            textWidth = textWidth
        )
    }
}
