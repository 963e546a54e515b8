/*
 * Holds one page of trending results and each mixed-type entry, with every field nullable or
 * defaulted.
 */
package com.garretec.tv.data.api

/**
 * One entry of trending/all, which mixes movies, series and people; id may be missing.
 */
data class TmdbTrendingResult(
    val id: Int? = null,
    val media_type: String? = null,
    val title: String? = null,
    val name: String? = null,
    val overview: String? = null,
    val poster_path: String? = null,
    val backdrop_path: String? = null,
    val release_date: String? = null,
    val first_air_date: String? = null,
    val vote_average: Double? = null,
    val vote_count: Int? = null,
    val popularity: Double? = null,
    val adult: Boolean? = null,
) {
    /**
     * Movies carry title and series carry name, so the first non-null one wins; with neither it
     * falls back to an empty string.
     */
    val displayTitle: String get() = title ?: name ?: ""
}

/**
 * Page number and totals default to an empty first page.
 */
data class TmdbTrendingResponse(
    val page: Int = 1,
    val results: List<TmdbTrendingResult> = emptyList(),
    val total_pages: Int = 0,
    val total_results: Int = 0
)
