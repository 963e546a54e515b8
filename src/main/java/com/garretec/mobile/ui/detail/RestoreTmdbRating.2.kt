package com.garretec.mobile.ui.detail

import com.garretec.mobile.ui.detail.models.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Restores the previous TMDB rating.
 */
internal class RestoreTmdbRating(
    private val model: DetailViewModel,
    private val previousTmdbRating: LoadState?
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Writes the snapshot as-is, so a null snapshot leaves tmdbRating null rather than Idle.
        model._uiState.update { it.copy(tmdbRating = previousTmdbRating) }
    }
}
