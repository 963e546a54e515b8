/*
 * Same shape as TraktRatingResult: an optional rating and vote count.
 */
package com.garretec.tv.data.api

data class TraktRatingsResponse(
    val rating: Double? = null,
    val votes: Int? = null
)
