/*
 * Fetches the episodes of each requested season in parallel, then appends the results to the
 * caller's season and episode lists. The lists are touched only after every fetch has finished, so
 * no worker writes to them concurrently.
 */
package com.garretec.mobile.ui.detail

import app.media.EpisodeInfo
import com.garretec.mobile.ui.detail.models.SeasonInfo
import com.garretec.tv.data.api.TmdbTvSeasonSummary
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/** Fetches seasons concurrently, at most six at a time, and collects their seasons and episodes. */
internal suspend fun DetailViewModel.loadSeasonsCoroutine(
    seasonNumbers: List<Int>,
    summaryBySeason: Map<Int, TmdbTvSeasonSummary>,
    tmdbId: Int,
    detailResult: DetailViewModel.DetailResult,
    seasonInfos: MutableList<SeasonInfo>,
    episodeInfos: MutableList<EpisodeInfo>,
) {
    val results =
        coroutineScope {
            // The semaphore lets at most six fetches run at once; the rest wait for a permit.
            val semaphore = Semaphore(6)
            seasonNumbers
                .map { seasonNumber ->
                    async {
                        semaphore.withPermit {
                            fetchSeasonEpisodes(tmdbId, detailResult, seasonNumber, summaryBySeason[seasonNumber])
                        }
                    }
                }.awaitAll()
        }
    // awaitAll returns results in the order of seasonNumbers, not the order they finished, so both
    // lists are appended in the requested order.
    for (pair in results) {
        // A null result is skipped, leaving that season out of both lists.
        pair ?: continue
        seasonInfos.add(pair.first)
        episodeInfos.addAll(pair.second)
    }
}
