/*
 * Holds one title's rating scores; every score is nullable and defaults to null.
 */
package com.garretec.tv.data.api

data class RatingsResult(
    val imdbRating: Float? = null,
    val metacriticScore: Int? = null,
    val rtTomatometer: Int? = null,
    val rtAudienceScore: Int? = null
)
