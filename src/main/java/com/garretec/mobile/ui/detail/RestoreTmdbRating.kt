package com.garretec.mobile.ui.detail

import com.garretec.mobile.ui.detail.models.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/** Restores the previous LoadState. */
internal fun restoreTmdbRating(model: DetailViewModel, previousTmdbRating: LoadState) {
    // Overwrites the current rating, including a Loaded score.
    model._uiState.update { it.copy(tmdbRating = previousTmdbRating) }
}

/**
 * Restores the previous TMDB rating.
 */
internal class RestoreTmdbRating(
    private val model: DetailViewModel,
    private val previousTmdbRating: LoadState?
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A null snapshot restores Idle.
        model._uiState.update { it.copy(tmdbRating = previousTmdbRating ?: LoadState.Idle) }
    }
}
