/*
 * Enhances every candidate concurrently in the caller's scope and returns the results in candidate
 * order, passing true as the third argument only for ranks 0 to 2.
 */
package com.garretec.tv.data.scraper

import com.garretec.tv.data.api.TmdbMovieResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

private class MatchCandidatesCoroutine(
    private val candidates: List<TmdbMovieResult>,
    private val scraper: MediaScraper,
    private val isTvShow: Boolean,
) : suspend (CoroutineScope) -> Any? {
    override suspend operator fun invoke(scope: CoroutineScope): Any? =
        candidates.mapIndexed { rank, candidate ->
            scope.async { scraper.enhanceMovieResult(candidate, isTvShow, rank < 3) }
        }.awaitAll()
}
