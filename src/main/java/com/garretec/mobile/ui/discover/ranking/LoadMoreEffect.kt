/*
 * Asks the view model for more items when the grid signals it needs them and no error is set, and
 * logs the paging position first.
 */
package com.garretec.mobile.ui.discover.ranking

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.media.sort.SortMode
import com.garretec.mobile.ui.discover.models.RankingEndpoint
import timber.log.Timber

suspend fun loadMoreEffect(endpoint: RankingEndpoint?, gridState: LazyGridState, viewModel: RankingListViewModel, shouldLoadMore: State<Boolean>, uiState: State<RankingListUiState>, listSort: MutableState<SortMode>): Unit {
    // While errorMessageRes is set, no automatic page request is made, so a failed load is not
    // retried on every scroll.
    if (shouldLoadMore.value && uiState.value.errorMessageRes == null) {
        Timber.tag("Discover.Rankings")
        // lastVisible logs -1 when no grid item is currently visible.
        Timber.i(
            "[RankingsPaging] grid request endpoint=%s page=%d items=%d lastVisible=%d sort=%s",
            endpoint?.id,
            uiState.value.page,
            uiState.value.items.size,
            gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1,
            listSort.value
        )
        viewModel.loadMoreIfNeeded()
    }
}
