/*
 * Filled from the release_dates part that MOVIE_APPEND requests; a missing list reads as empty.
 */
package com.garretec.tv.data.api

/**
 * release_dates of a movie: per country, the dated releases with their certification.
 */
data class TmdbReleaseDates(
    val results: List<Country> = emptyList()
) {
    /**
     * iso_3166_1 is a country code, e.g. US.
     */
    data class Country(val iso_3166_1: String, val release_dates: List<Release> = emptyList())
    data class Release(val certification: String? = null, val release_date: String? = null, val type: Int? = null)
}
