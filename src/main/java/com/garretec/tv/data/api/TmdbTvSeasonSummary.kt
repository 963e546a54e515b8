/*
 * Summary of one season of a series; id and season number default to 0.
 */
package com.garretec.tv.data.api

data class TmdbTvSeasonSummary(
    val id: Int = 0,
    val name: String? = null,
    val overview: String? = null,
    val season_number: Int = 0,
    val episode_count: Int? = null,
    val air_date: String? = null,
    val poster_path: String? = null,
    val vote_average: Double? = null
)
