package com.garretec.mobile.ui.detail

import com.garretec.mobile.ui.detail.models.LoadState
import kotlinx.coroutines.flow.update

/**
 * Sets the IMDb rating in the UI state to [LoadState.Loading].
 */
internal class ResetRatingsState(private val viewModel: DetailViewModel) {
    operator fun invoke() {
        // Only IMDb changes; the other ratings stay as they are.
        viewModel._uiState.update {
            it.copy(
                imdbRating = LoadState.Loading
            )
        }
    }
}
