/*
 * Builds the grid's rows from the current state. An error adds a full-width retry row at the top,
 * then each sorted item gets one cell keyed by its id. While another page loads, a full-width
 * loading row is added at the end. State values are read on each invocation.
 */
package com.garretec.mobile.ui.discover.ranking

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.State
import com.garretec.mobile.ui.components.poster.PosterDisplayState
import com.garretec.mobile.ui.discover.models.RankingItem

class RankingGridContent
(
    private val sortedItems: List<RankingItem>,
    private val uiState: State<RankingListUiState>,
    private val viewModel: RankingListViewModel,
    private val onItemClick: (RankingItem) -> Unit,
    private val displayMode: State<PosterDisplayState>
):
    (LazyGridScope) -> Unit
{
    override fun invoke(scope: LazyGridScope) {
        val lazyGridScope = scope
        uiState.value.errorMessageRes?.let { errorRes ->
            lazyGridScope.item(
                span = RankingSpanProvider(0)
            ) {
                with(RetryItem(errorRes, viewModel)) {
                    Content()
                }
            }
        }

        // Item ids serve as lazy keys, so they must be unique within the list; Compose rejects a
        // repeated key.
        lazyGridScope.items(
            items = sortedItems,
            key = RankingItemKey()
        ) { item ->

            RankingGridItemContent(item, onItemClick, displayMode)
        }

        if (uiState.value.isLoadingMore) {
            lazyGridScope.item(
                span = FullLineSpan()
            ) {
                LoadingItem()
            }
        }
    }
}
