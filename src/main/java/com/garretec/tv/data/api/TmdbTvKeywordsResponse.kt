package com.garretec.tv.data.api

/**
 * Series keywords come under results, unlike movie keywords (see TmdbMovieKeywordsResponse).
 */
data class TmdbTvKeywordsResponse(
    val results: List<TmdbKeyword> = emptyList()
)
