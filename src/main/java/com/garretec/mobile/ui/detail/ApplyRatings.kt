/*
 * Merges one ratings fetch into the UI state in a single atomic update, so the three rating fields
 * change together.
 */
package com.garretec.mobile.ui.detail

import com.garretec.mobile.ui.detail.models.LoadState
import com.garretec.tv.data.api.RatingsResult
import kotlinx.coroutines.flow.update

/**
 * Applies fetched ratings to UI state, preserving previous state for null fields.
 */
internal class ApplyRatings(
    private val model: DetailViewModel,
    private val ratings: RatingsResult?,
    private val previousImdbRating: LoadState?,
    private val previousRtRating: LoadState?,
    private val previousMetacriticRating: LoadState?
) {
    suspend operator fun invoke() {
        // Each score in the result becomes Loaded as a Float. A null result or a null score keeps
        // the previous state the caller passed in: a null rtTomatometer, for example, leaves
        // rtRating as previousRtRating.
        model._uiState.update { state ->
            state.copy(
                imdbRating = ratings?.imdbRating?.let { LoadState.Loaded(it.toFloat()) } ?: previousImdbRating,
                rtRating = ratings?.rtTomatometer?.let { LoadState.Loaded(it.toFloat()) } ?: previousRtRating,
                metacriticRating = ratings?.metacriticScore?.let { LoadState.Loaded(it.toFloat()) } ?: previousMetacriticRating
            )
        }
    }
}
