/*
 * Puts the caller's saved imdbRating back into the shared UI state. A null saved value leaves
 * imdbRating null, not Idle.
 */
package com.garretec.mobile.ui.detail

import com.garretec.mobile.ui.detail.models.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Restores the previous IMDb rating.
 */
internal class RestoreImdbRating(
    private val model: DetailViewModel,
    private val previousImdbRating: LoadState?
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        model._uiState.update { it.copy(imdbRating = previousImdbRating) }
    }
}
