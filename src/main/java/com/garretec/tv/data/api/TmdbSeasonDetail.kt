/*
 * A season with its episodes; among these calls, only getTvSeason sets videos because only it
 * appends them.
 */
package com.garretec.tv.data.api

data class TmdbSeasonDetail(
    val id: Int = 0,
    val name: String? = null,
    val overview: String? = null,
    val season_number: Int = 0,
    val air_date: String? = null,
    val poster_path: String? = null,
    val episodes: List<TmdbEpisodeBrief> = emptyList(),
    val videos: TmdbVideos? = null
)
