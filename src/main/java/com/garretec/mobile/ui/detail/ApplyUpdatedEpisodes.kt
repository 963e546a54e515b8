/*
 * Merges fresh progress, watched flag and last-played time into the detail screen's episodes,
 * matched by id, and leaves TMDB-only episodes untouched. Inside one atomic state update, it also
 * rebuilds the sorted list for the selected season and points the primary play episode at its
 * merged copy. It then logs the counts.
 */
package com.garretec.mobile.ui.detail

import app.media.EpisodeInfo
import app.media.isTmdbEpisode
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal suspend fun applyUpdatedEpisodes(updatedEpisodes: List<EpisodeInfo>, model: DetailViewModel) {
    val updatedById = updatedEpisodes.associateBy { it.id }
    model._uiState.update { state ->
        val merged =
            state.episodes.map { ep ->
                if (!isTmdbEpisode(ep)) {
                    // Episodes with no entry in the update keep their values. If the input repeats
                    // an id, associateBy keeps the last one.
                    updatedById[ep.id]?.let { updated ->
                        ep.copy(
                            playProgress = updated.playProgress,
                            watched = updated.watched,
                            lastPlayedAt = updated.lastPlayedAt,
                        )
                    } ?: ep
                } else {
                    ep
                }
            }
        // An out-of-range season index gives null, so the season list becomes empty instead of
        // throwing.
        val currentSeason = state.seasons.getOrNull(state.currentSeasonIndex)
        val episodesForSelectedSeason =
            currentSeason?.let { season ->
                merged.filter { it.seasonNumber == season.seasonNumber }.sortedWith(EpisodeIndexComparator())
            } ?: emptyList()

        // This matches by id or by file path. If nothing matches, the old primary episode stays.
        val refreshedPrimaryEpisode =
            merged.firstOrNull { playableEpisode ->
                !isTmdbEpisode(playableEpisode) &&
                    (
                        playableEpisode.id == state.primaryPlayEpisode?.id ||
                            playableEpisode.filePath == state.primaryPlayEpisode?.filePath
                    )
            } ?: state.primaryPlayEpisode

        state.copy(
            episodes = merged,
            episodesForSelectedSeason = episodesForSelectedSeason,
            primaryPlayEpisode = refreshedPrimaryEpisode,
        )
    }
    val snap = model._uiState.value
    Timber.i(
        "[EpisodeSlots] progress refresh updated=%d display=%d syntheticKept=%d",
        updatedEpisodes.size,
        snap.episodes.size,
        snap.episodes.count { isTmdbEpisode(it) },
    )
}
