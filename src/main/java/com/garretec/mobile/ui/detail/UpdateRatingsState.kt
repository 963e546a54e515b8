package com.garretec.mobile.ui.detail

import com.garretec.mobile.ui.detail.models.LoadState
import kotlinx.coroutines.flow.update

/**
 * Updates TMDB, IMDb, RT, MC, and Trakt ratings in the UI state from local DB values.
 * Missing values are set to [LoadState.Loading].
 */
internal class UpdateRatingsState(
    private val viewModel: DetailViewModel,
    private val dbTmdbRating: Float?,
    private val dbImdbRating: Float?,
    private val dbRtTomatometer: Float?,
    private val dbMetacriticScore: Float?,
    private val dbTraktRating: Float?
) {
    operator fun invoke() {
        // All five ratings change in one state emission. A null DB value becomes Loading rather
        // than Idle.
        viewModel._uiState.update {
            it.copy(
                tmdbRating = dbTmdbRating?.let { r -> LoadState.Loaded(r) } ?: LoadState.Loading,
                imdbRating = dbImdbRating?.let { r -> LoadState.Loaded(r) } ?: LoadState.Loading,
                rtTomatometer = dbRtTomatometer?.let { r -> LoadState.Loaded(r) } ?: LoadState.Loading,
                metacriticScore = dbMetacriticScore?.let { r -> LoadState.Loaded(r) } ?: LoadState.Loading,
                traktRating = dbTraktRating?.let { r -> LoadState.Loaded(r) } ?: LoadState.Loading
            )
        }
    }
}
