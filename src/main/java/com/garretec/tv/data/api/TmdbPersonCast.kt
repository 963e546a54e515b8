/*
 * Its getters merge the movie and series fields, trying title and release_date first.
 */
package com.garretec.tv.data.api

/**
 * One work of a person's combined credits, movie or series.
 */
data class TmdbPersonCast(
    val id: Int,
    val media_type: String? = null,
    val title: String? = null,
    val name: String? = null,
    val character: String? = null,
    val poster_path: String? = null,
    val backdrop_path: String? = null,
    val release_date: String? = null,
    val first_air_date: String? = null,
    val vote_average: Double? = null,
    val vote_count: Int? = null,
    val overview: String? = null
) {
    val displayTitle: String get() = title ?: name ?: ""
    val displayDate: String? get() = release_date ?: first_air_date
    /**
     * With release_date null, the year comes from first_air_date; a string under four characters
     * gives null.
     */
    val displayYear: String? get() = displayDate?.takeIf { it.length >= 4 }?.substring(0, 4)
}
