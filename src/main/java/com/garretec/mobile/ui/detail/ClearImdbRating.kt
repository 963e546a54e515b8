package com.garretec.mobile.ui.detail

import com.garretec.mobile.ui.detail.models.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Sets the IMDb rating state back to its previous value.
 */
internal class ClearImdbRating(
    private val model: DetailViewModel,
    private val previousImdbRating: LoadState?
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Writes the saved snapshot back rather than Idle, matching what RestoreImdbRating does.
        model._uiState.update { it.copy(imdbRating = previousImdbRating) }
    }
}
