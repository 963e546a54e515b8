package com.garretec.mobile.ui.detail.models

/** A season as TMDB lists it in a series' details. */
data class RichSeasonBrief(
    val seasonNumber: Int,
    val name: String?,
    val overview: String?,
    val posterPath: String?,
    val airDate: String?,
    val episodeCount: Int,
)
