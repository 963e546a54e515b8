/*
 * Resets the TMDB rating in the UI state to idle.
 */
package com.garretec.mobile.ui.detail

import com.garretec.mobile.ui.detail.models.LoadState
import kotlinx.coroutines.flow.update

internal fun clearTmdbRating(model: DetailViewModel) {
    model._uiState.update { it.copy(tmdbRating = LoadState.Idle) }
}
