/*
 * An episode from a season list or a single-episode call; missing numbers read as 0 and other
 * fields as null.
 */
package com.garretec.tv.data.api

data class TmdbEpisodeBrief(
    val id: Int = 0,
    val name: String? = null,
    val overview: String? = null,
    val episode_number: Int = 0,
    val season_number: Int = 0,
    val air_date: String? = null,
    val still_path: String? = null,
    val runtime: Int? = null,
    val vote_average: Double? = null
)
