/*
 * Wraps rating results; the list defaults to empty when not supplied.
 */
package com.garretec.tv.data.api

data class TmdbContentRatings(
    val results: List<TmdbContentRatingResult> = emptyList()
)
