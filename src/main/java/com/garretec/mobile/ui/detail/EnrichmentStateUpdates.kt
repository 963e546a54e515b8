/*
 * Command objects that each make one update to DetailViewModel's UI state during rich-metadata
 * enrichment. A reset comes before loading, then either the failure or the result is applied, and
 * seasons are merged through the view model. Each state write goes through
 * MutableStateFlow.update, which retries the change on a conflict, so concurrent writers do not
 * overwrite each other.
 */
package com.garretec.mobile.ui.detail

import com.garretec.mobile.ui.detail.models.RichDetailMeta
import kotlinx.coroutines.flow.update
import timber.log.Timber

/** Clears the previous item's rich metadata and marks the new load as running. */
internal class ResetDetailState(private val model: DetailViewModel) {
    fun execute() {
        model._uiState.update {
            // Season trailers are emptied as well, so the previous item's trailers never show
            // under the new one.
            it.copy(richMeta = null, richMetaLoading = true, richMetaError = false, seasonTrailers = emptyList())
        }
    }
}

/** A failed enrichment: the load ends with an error and no season trailers are loading. */
internal class ClearSeasonTrailersLoading(private val model: DetailViewModel) {
    fun execute() {
        model._uiState.update { it.copy(richMetaLoading = false, richMetaError = true, seasonTrailersLoading = false) }
    }
}

/**
 * Applies the enrichment result. A non-empty TMDB cast replaces the cast the source gave (Emby and
 * Plex ids are not TMDB ids); a null result only ends the load.
 */
internal class EnrichCastFromRichMeta(
    private val model: DetailViewModel,
    private val meta: RichDetailMeta?,
    private val tmdbId: Int?,
    private val mediaType: String,
) {
    fun execute() {
        val richCast = meta?.cast.orEmpty()
        // Season trailers keep loading only when metadata arrived. A null result also ends that
        // load.
        model._uiState.update { state ->
            val next = state.copy(
                richMeta = meta,
                richMetaLoading = false,
                richMetaError = false,
                seasonTrailersLoading = if (meta == null) false else state.seasonTrailersLoading,
            )
            if (richCast.isEmpty()) {
                next
            } else {
                // Directors go along with the cast. Missing directors become an empty list.
                next.copy(cast = model.richCastToCastMembers(richCast, meta?.directors.orEmpty()))
            }
        }
        Timber.i("[DetailEnrich] cast from richMeta tmdbId=%s type=%s cast=%d", tmdbId, mediaType, richCast.size)
    }
}

/** Merges the TMDB season list of the rich metadata into the series' seasons. */
internal class ApplyRichMetaSeasons(private val model: DetailViewModel) {
    fun execute() {
        model.applyTmdbSeasonList("richMeta")
    }
}
