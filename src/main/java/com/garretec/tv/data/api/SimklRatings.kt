/*
 * Groups the Simkl and IMDb ratings; either is null when not supplied.
 */
package com.garretec.tv.data.api

data class SimklRatings(
    val simkl: SimklRatingInfo? = null,
    val imdb: SimklRatingInfo? = null
)
