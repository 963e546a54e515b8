package com.garretec.mobile.ui.detail

import com.garretec.mobile.ui.detail.models.LoadState
import kotlinx.coroutines.flow.update

/**
 * Sets the IMDb rating in the UI state to [LoadState.Idle].
 */
internal class ClearRatingsState(private val viewModel: DetailViewModel) {
    operator fun invoke() {
        // Only IMDb is reset; the other ratings keep their current state.
        viewModel._uiState.update {
            it.copy(
                imdbRating = LoadState.Idle
            )
        }
    }
}
