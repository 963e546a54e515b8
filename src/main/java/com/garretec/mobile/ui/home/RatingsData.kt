package com.garretec.mobile.ui.home

/** A hero slide's scores (RatingsFetcher fills them; HomeHeroKt shows the present ones). */
data class RatingsData(
    val tmdbRating: Float?,
    val imdbRating: Float?,
    val rtTomatometer: Int?,
    val metacriticScore: Int?,
    val traktRating: Float?
)
