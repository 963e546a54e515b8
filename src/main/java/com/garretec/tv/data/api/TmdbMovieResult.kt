/*
 * Its getters give one view over the movie fields and the series fields.
 */
package com.garretec.tv.data.api

/**
 * One entry of a TMDB result list. The same type serves movies (title, release_date) and series
 * (name, first_air_date); media_type is only set by the mixed endpoints.
 */
data class TmdbMovieResult(
    val id: Int,
    val title: String? = null,
    val name: String? = null,
    val original_title: String? = null,
    val original_name: String? = null,
    val overview: String? = null,
    val poster_path: String? = null,
    val backdrop_path: String? = null,
    val release_date: String? = null,
    val first_air_date: String? = null,
    val vote_average: Double? = null,
    val vote_count: Int? = null,
    val popularity: Double? = null,
    val adult: Boolean? = null,
    val genre_ids: List<Int>? = null,
    val original_language: String? = null,
    val origin_country: List<String>? = null,
    val media_type: String? = null,
) {
    /**
     * Empty when neither title nor name is set.
     */
    val displayTitle: String get() = title ?: name ?: ""
    val unifiedOriginalTitle: String? get() = original_title ?: original_name
    /**
     * Falls back only when release_date is null; an empty release_date gives null, not the year of
     * first_air_date.
     */
    val releaseYear: String? get() = (release_date ?: first_air_date)?.takeIf { it.length >= 4 }?.substring(0, 4)
    /**
     * Any media_type other than "tv", including null, reads as MOVIE.
     */
    val type: TmdbMediaType get() = if (media_type == "tv") TmdbMediaType.TV else TmdbMediaType.MOVIE
}
