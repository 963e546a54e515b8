package com.garretec.tv.data.scraper

import com.garretec.tv.data.api.TmdbMovieResult

/**
 * Stores a candidate together with its title pool and English titles.
 */
data class CandidateWithTitlePool(
    val result: TmdbMovieResult,
    val titlePool: Set<String>,
    val englishTitles: Set<String> = emptySet()
)
