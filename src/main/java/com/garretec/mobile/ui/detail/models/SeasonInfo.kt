package com.garretec.mobile.ui.detail.models

/**
 * One season of a series. [episodeCount] is the count shown; [collectedCount] counts the episodes
 * in the library and [tmdbEpisodeCount] the episodes TMDB lists (null when unknown).
 */
data class SeasonInfo(
    val seasonNumber: Int,
    val name: String = "",
    val episodeCount: Int = 0,
    val posterPath: String? = null,
    val collectedCount: Int = episodeCount,
    val tmdbEpisodeCount: Int? = null,
)
