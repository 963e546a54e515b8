/*
 * Handles one set of search flow parameters in one of three ways: it clears the results, holds an
 * AI query until the IME submits it, or runs the search through the view model. Each path changes
 * ui state as it needs and then emits Unit to the collector before returning.
 */
package com.garretec.mobile.ui.discover

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import timber.log.Timber

class SearchStateCollector(
    private val viewModel: DiscoverViewModel,
) {
    suspend operator fun invoke(
        collector: FlowCollector<Unit>,
        params: DiscoverViewModel.SearchFlowParams,
    ) {
        val query = params.query
        val category = params.category
        // The trimmed query is the one used for the blank check, the AI submit comparison and the
        // search itself.
        val trimmedQuery = query.trim()

        if (trimmedQuery.isBlank()) {
            Timber.tag("Discover").d("🔍 Query cleared by flow engine")
            // A Searching status is kept as it is, and any other status becomes Ready.
            viewModel.uiStateFlow.update {
                it.copy(
                    searchResults = emptyList(),
                    querySuggestions = emptyList(),
                    hasSearched = false,
                    searchStatus = if (it.searchStatus == SearchStatus.Searching) SearchStatus.Searching else SearchStatus.Ready,
                    lastFailedQuery = null,
                    visibleMedia = emptyList(),
                    visiblePeople = emptyList(),
                )
            }
            collector.emit(Unit)
            return
        }

        // Waits only in AI mode for the MEDIA or AI category, unless this exact trimmed query was
        // already submitted with a nonce above zero. For example, "cats" as the last submitted
        // query with nonce 0 still waits.
        val shouldWaitForAiIme =
            viewModel.uiStateFlow.value.isAiMode &&
                (category == DiscoverCategory.MEDIA || category == DiscoverCategory.AI) &&
                !(
                    params.lastAiSubmittedQuery == trimmedQuery &&
                        params.aiSubmitNonce > 0L
                )
        if (shouldWaitForAiIme) {
            Timber.tag("Discover").d(
                "🤖 AI search waiting for IME submit: queryLength=%d, category=%s",
                trimmedQuery.length,
                category,
            )
            // Existing results are left in place, and only the searched flag and the failed query
            // are reset.
            viewModel.uiStateFlow.update {
                it.copy(
                    hasSearched = false,
                    lastFailedQuery = null,
                )
            }
            collector.emit(Unit)
            return
        }

        viewModel.runSearch(trimmedQuery, category)
        collector.emit(Unit)
    }
}
