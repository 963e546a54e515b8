package com.garretec.mobile.ui.detail

import com.garretec.mobile.ui.detail.models.LoadState
import com.garretec.tv.data.api.RatingsResult
import kotlinx.coroutines.flow.update

/**
 * Applies IMDb, RT and MC ratings from a ratings result to the UI state.
 * Missing RT and MC values keep their current state.
 */
internal class ApplyRatingsResult(
    private val viewModel: DetailViewModel,
    private val ratings: RatingsResult?
) {
    operator fun invoke() {
        // A null result or a missing IMDb value leaves IMDb at Loading, while RT and MC keep their
        // current state.
        viewModel._uiState.update {
            it.copy(
                imdbRating = ratings?.imdbRating?.let { r -> LoadState.Loaded(r.toFloat()) } ?: LoadState.Loading,
                rtTomatometer = ratings?.rtTomatometer?.let { r -> LoadState.Loaded(r.toInt()) } ?: it.rtTomatometer,
                metacriticScore = ratings?.metacriticScore?.let { r -> LoadState.Loaded(r.toInt()) } ?: it.metacriticScore
            )
        }
    }
}
