package com.garretec.tv.data.api

/**
 * Pairs an id with its alternative titles, a list that may be null.
 */
data class TmdbAlternativeTitlesResponse(
    val id: Int,
    val results: List<TmdbAlternativeTitle>? = null
)
