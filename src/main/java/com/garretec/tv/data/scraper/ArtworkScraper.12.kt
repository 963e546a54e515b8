package com.garretec.tv.data.scraper

import com.garretec.tv.data.api.TmdbMovieResult
import com.garretec.tv.data.api.TmdbTvDetail
import com.garretec.tv.util.ParsedInfo

// Small nested holder types the scraper uses to queue files, time scrape tasks,
// and carry search results and cache entries.
class ArtworkScraper {

    /**
     * The default start is taken at construction, and copy() keeps it.
     */
    data class ScrapeTask(
        val path: String,
        val startTimeMs: Long = System.currentTimeMillis()
    ) {
        /**
         * Recomputed on every read from the wall clock, so a system clock change can make it jump
         * or go negative.
         */
        val elapsedMs: Long get() = System.currentTimeMillis() - startTimeMs
    }

    // Keeps the candidates that were considered alongside the chosen result
    data class SearchResultWithCandidates(
        val result: TmdbMovieResult?,
        val candidates: List<TmdbMovieResult>,
        val scoredResult: MovieTitleScorer.ScoredResult?
    )

    /**
     * Both fields default to null, so an empty outcome carries neither result.
     */
    data class SearchOutcome(
        val accepted: ScrapeResult? = null,
        val weak: WeakCandidate? = null
    )

    data class WeakCandidate(
        val result: TmdbMovieResult,
        val info: ParsedInfo,
        val isDocumentary: Boolean
    )

    data class TvDetailCacheEntry(
        val savedAtMs: Long,
        val detail: TmdbTvDetail
    )

    data class ReasoningQueueItem(
        val path: String,
        val fileName: String,
        val priorityScore: Int,
        val priorityBucket: String
    )
}
