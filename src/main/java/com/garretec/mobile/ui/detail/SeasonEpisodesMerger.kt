/*
 * Handles the outcome of a season episode fetch. It clears the season's in-flight mark, drops
 * results that no longer match the active media or series, and otherwise merges the fetched
 * episodes into the model.
 */
package com.garretec.mobile.ui.detail

import app.media.EpisodeInfo
import com.garretec.mobile.ui.detail.models.SeasonInfo
import timber.log.Timber

@Suppress("LongParameterList")
internal class SeasonEpisodesMerger(
    private val model: DetailViewModel,
    private val seasonNumber: Int,
    private val expectedActiveId: String,
    private val tmdbId: Int,
    private val result: Pair<SeasonInfo, List<EpisodeInfo>>?,
    private val source: String,
) {
    suspend operator fun invoke() {
        // This runs before the checks, so the in-flight mark is cleared on every path, including
        // stale and failed results.
        model.tmdbSeasonFetchInFlight.remove(seasonNumber)
        if (model.activeMediaId.get() != expectedActiveId || model.localSeriesTmdbId != tmdbId) {
            Timber.i(
                "[EpisodeSlots] stale season result dropped tmdbId=%d season=%d",
                tmdbId,
                seasonNumber,
            )
            return
        }
        if (result == null) {
            Timber.w(
                "[EpisodeSlots] season fetch failed tmdbId=%d season=%d source=%s; local episodes only",
                tmdbId,
                seasonNumber,
                source,
            )
            return
        }
        // Only the episode list is merged; the fetched SeasonInfo goes unused here.
        model.mergeTmdbSeasonEpisodes(tmdbId, seasonNumber, result.second)
    }
}
