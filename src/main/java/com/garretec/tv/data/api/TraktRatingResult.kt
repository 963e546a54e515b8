/*
 * A rating and its vote count, both optional and null by default.
 */
package com.garretec.tv.data.api

data class TraktRatingResult(
    val rating: Double? = null,
    val votes: Int? = null
)
