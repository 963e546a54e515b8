package com.garretec.mobile.ui.detail

import com.garretec.tv.data.database.entity.BrowsePosition
import timber.log.Timber

/**
 * Looks up a saved browse position for the given series key. Tries the key,
 * the series title, the stored series key, the title and the key without its
 * "NAME_" prefix, each trimmed, with blanks and duplicates dropped.
 */
internal suspend fun findBrowsePosition(key: String, model: DetailViewModel): BrowsePosition? {
    // Candidate order sets priority, so the raw key is tried first. Trimming before distinct()
    // collapses entries that differ only by whitespace.
    val candidates = buildList {
        add(key)
        model._uiState.value.seriesTitle?.takeIf { it.isNotBlank() }?.let { add(it) }
        model._uiState.value.seriesKey?.takeIf { it.isNotBlank() }?.let { add(it) }
        model._uiState.value.title?.let { if (it.isNotBlank()) add(it) }
        if (key.startsWith("NAME_")) add(key.removePrefix("NAME_"))
    }.map { it.trim() }.filter { it.isNotBlank() }.distinct()

    for (candidate in candidates) {
        // The first non-null result is returned and later candidates are never queried.
        val pos = model.localMediaRepository.getBrowsePosition(candidate)
        if (pos != null) {
            Timber.i(
                "[Detail] Found browse position for series=$candidate: season=${pos.seasonNumber}, episode=${pos.episodeNumber}"
            )
            return pos
        }
    }
    return null
}
