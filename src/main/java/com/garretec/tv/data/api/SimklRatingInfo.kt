/*
 * Holds one rating source's score and vote count, either possibly absent.
 */
package com.garretec.tv.data.api

data class SimklRatingInfo(
    val rating: Double? = null,
    val votes: Int? = null
)
