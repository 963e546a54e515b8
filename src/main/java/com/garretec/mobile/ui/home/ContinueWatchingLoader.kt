/*
 * Fetches up to 20 continue-watching items and writes the outcome into the view model's shared UI
 * state as loading, empty, success or error.
 */
package com.garretec.mobile.ui.home

import kotlinx.coroutines.flow.update
import timber.log.Timber
import app.resources.StringResources

internal class ContinueWatchingLoader(
    private val viewModel: HomeViewModel,
) {
    suspend fun load() {
        try {
            // Loading is published first, so the row shows progress during the fetch.
            viewModel.mutableUiState.update { it.copy(continueWatchingState = ContinueWatchingState.LoadingState) }
            val continueWatching = viewModel.continueWatchingUseCase.invoke(limit = 20)
            viewModel.mutableUiState.update {
                it.copy(
                    continueWatchingState = when {
                        // An empty list becomes EmptyState, not a success with no items.
                        continueWatching.isEmpty() -> ContinueWatchingState.EmptyState
                        else -> ContinueWatchingState.SuccessState(continueWatching)
                    }
                )
            }
        } catch (e: Exception) {
            Timber.e(e, "🏠 [HOME] ❌ Retry continue watching failed")
            // Falls back to the load_failed string when the exception has no message.
            viewModel.mutableUiState.update {
                it.copy(
                    continueWatchingState = ContinueWatchingState.ErrorState(e.message ?: viewModel.context.getString(StringResources.load_failed))
                )
            }
        }
    }
}
