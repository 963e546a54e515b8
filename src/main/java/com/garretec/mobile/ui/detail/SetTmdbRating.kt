/*
 * Shows a TMDB score as loaded. A null score falls back to the caller's previous rating state
 * instead of clearing it.
 */
package com.garretec.mobile.ui.detail

import com.garretec.mobile.ui.detail.models.LoadState
import kotlinx.coroutines.flow.update

internal fun setTmdbRating(model: DetailViewModel, tmdbScore: Float?, previousTmdbRating: LoadState) {
    model._uiState.update { state ->
        state.copy(
            tmdbRating = tmdbScore?.let { LoadState.Loaded(it) } ?: previousTmdbRating,
        )
    }
}
