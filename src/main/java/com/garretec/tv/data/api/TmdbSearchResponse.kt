package com.garretec.tv.data.api

/**
 * A page of TMDB results (search, discover, trending, top rated …).
 */
data class TmdbSearchResponse(
    val page: Int = 1,
    val results: List<TmdbMovieResult> = emptyList(),
    val total_pages: Int = 0,
    val total_results: Int = 0
)
