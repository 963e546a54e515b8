package com.garretec.tv.data.api

/**
 * Holds a collection and its parts as recommendation items; parts defaults to an empty list, not
 * null.
 */
data class TmdbCollectionPage(
    val id: Int,
    val name: String? = null,
    val poster_path: String? = null,
    val backdrop_path: String? = null,
    val parts: List<TmdbRecommendationItem> = emptyList()
)
