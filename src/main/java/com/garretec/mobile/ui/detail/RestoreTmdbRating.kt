/*
 * Writes a TMDB rating state saved by the caller back into the UI state, unchanged.
 */
package com.garretec.mobile.ui.detail

import com.garretec.mobile.ui.detail.models.LoadState
import kotlinx.coroutines.flow.update

/** Restores the previous LoadState. */
internal fun restoreTmdbRating(model: DetailViewModel, previousTmdbRating: LoadState) {
    model._uiState.update { it.copy(tmdbRating = previousTmdbRating) }
}
