/*
 * A search hit whose type names its kind, with movie or show carrying title, year, rating and
 * votes; every field is optional.
 */
package com.garretec.tv.data.api

/**
 * One hit of search/tmdb/{id}; with extended=full the movie or show carries its rating and votes.
 */
data class TraktSearchItem(
    val type: String? = null,
    val movie: Media? = null,
    val show: Media? = null
) {
    data class Media(
        val title: String? = null,
        val year: Int? = null,
        val rating: Double? = null,
        val votes: Int? = null
    )
}
