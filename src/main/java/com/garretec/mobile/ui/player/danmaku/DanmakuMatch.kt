package com.garretec.mobile.ui.player.danmaku

/**
 * Danmaku match result
 */
data class DanmakuMatch(
    val id: String,
    val source: DanmakuSource,
    val title: String,
    val episode: String? = null,
    val danmakuCount: Int = 0
)
