/*
 * Resets only imdbRating to Idle in the shared UI state, while rtRating and metacriticRating keep
 * the values they already held.
 */
package com.garretec.mobile.ui.detail

import com.garretec.mobile.ui.detail.models.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Resets the IMDb rating state to idle.
 */
internal class ClearRatings(
    private val model: DetailViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        model._uiState.update {
            it.copy(
                imdbRating = LoadState.Idle
            )
        }
    }
}
