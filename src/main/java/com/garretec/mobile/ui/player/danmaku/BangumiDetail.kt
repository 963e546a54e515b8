package com.garretec.mobile.ui.player.danmaku

/**
 * Bangumi detail
 */
data class BangumiDetail(
    val animeId: Long,
    val bangumiId: String? = null,
    val animeTitle: String,
    val episodes: List<EpisodeInfo> = emptyList()
)
