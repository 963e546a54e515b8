/*
 * An entry of a recommendations or similar page; its getters prefer the movie fields and fall back
 * to the series ones.
 */
package com.garretec.tv.data.api

data class TmdbRecommendationItem(
    val id: Int,
    val media_type: String? = null,
    val title: String? = null,
    val name: String? = null,
    val poster_path: String? = null,
    val backdrop_path: String? = null,
    val overview: String? = null,
    val vote_average: Double? = null,
    val release_date: String? = null,
    val first_air_date: String? = null
) {
    /**
     * Empty when both are null.
     */
    val displayTitle: String get() = title ?: name ?: ""
    val displayDate: String? get() = release_date ?: first_air_date
}
