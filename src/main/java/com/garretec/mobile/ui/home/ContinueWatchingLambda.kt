/*
 * Receives each continue-watching list, logs its size and writes a matching state into the view
 * model's UI state.
 */
package com.garretec.mobile.ui.home

import kotlinx.coroutines.flow.update
import timber.log.Timber

/** Publishes continue-watching items to the UI state. */
internal class ContinueWatchingLambda(private val viewModel: HomeViewModel) : suspend (List<Any>) -> Unit {
    override suspend fun invoke(list: List<Any>) {
        Timber.i("\uD83C\uDFE0 [HOME] Continue watching: ${list.size} items")
        // An empty list becomes EmptyState rather than an empty SuccessState: 0 items gives
        // EmptyState, 3 items gives SuccessState holding all 3.
        val cwState = if (list.isEmpty()) ContinueWatchingState.EmptyState
            else ContinueWatchingState.SuccessState(list)
        viewModel.mutableUiState.update { current ->
            current.copy(
                continueWatchingState = cwState
            )
        }
    }
}
