package com.garretec.mobile.ui.player.danmaku

/**
 * 动画/剧集搜索结果
 */
data class AnimeSearchResult(
    val animeId: Long,
    val bangumiId: String? = null,
    val animeTitle: String,
    val type: String? = null,
    val typeDescription: String? = null,
    val imageUrl: String? = null,
    val startDate: String? = null,
    val episodeCount: Int = 0,
    val rating: Float = 0f,
    val isFavorited: Boolean = false,
    val source: String? = null
)
