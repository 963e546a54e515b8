/*
 * Looks up the last played episode of a series by trying several candidate keys in turn against
 * the local media repository. It returns the first match that has both a season and an episode
 * number, or null when no key matches.
 */
package com.garretec.mobile.ui.detail

import timber.log.Timber

class FindLastPlayedEpisode(
    private val seriesKey: String,
    private val model: DetailViewModel
) {
    suspend fun execute(): DetailViewModel.LastPlayedEpisode? {
        // Key order sets priority: the given key first, then series title, series key and title
        // from the UI state. For "NAME_Foo" the bare "Foo" is tried last, and trimming and
        // distinct drop blanks and repeats.
        val keysToTry =
            buildList {
                add(seriesKey)
                model._uiState.value.seriesTitle
                    ?.takeIf { it.isNotBlank() }
                    ?.let(::add)
                model._uiState.value.seriesKey
                    ?.takeIf { it.isNotBlank() }
                    ?.let(::add)

                model._uiState.value.title
                    .takeIf { it.isNotBlank() }
                    ?.let(::add)

                if (seriesKey.startsWith("NAME_")) {
                    add(seriesKey.removePrefix("NAME_"))
                }
            }.map { it.trim() }
                .filter { it.isNotBlank() }
                .distinct()

        for (key in keysToTry) {
            val lastPlayed = model.localMediaRepository.updateMediaRatings(key)
            // A record with a missing season or episode number does not end the search, so the
            // loop moves on to the next key.
            if (lastPlayed != null && lastPlayed.seasonNumber != null && lastPlayed.episodeNumber != null) {
                Timber.i(
                    "[Detail] Found last played episode for series=$key S${lastPlayed.seasonNumber}E${lastPlayed.episodeNumber}",
                )
                return DetailViewModel.LastPlayedEpisode(
                    seasonNumber = lastPlayed.seasonNumber,
                    episodeNumber = lastPlayed.episodeNumber,
                    episodeId = lastPlayed.mediaPath,
                )
            }
        }
        return null
    }

}
