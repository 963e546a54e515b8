/*
 * Jumps the grid to the first item when a scroll-to-top request id is positive and items exist. It
 * also writes 0,0 into the view model's saved position, so a later restore does not return to the
 * position from before the sort.
 */
package com.garretec.mobile.ui.allmedia

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import timber.log.Timber

internal suspend fun ScrollToTopOnSort(
    gridState: LazyGridState,
    viewModel: AllMediaViewModel,
    uiState: State<AllMediaUiState>,
) {
    // Only scroll to top when a scroll-to-top request is pending (scrollToTopRequestId > 0)
    if (uiState.value.scrollToTopRequestId > 0L && uiState.value.items.isNotEmpty()) {
        gridState.scrollToItem(0, 0)
        viewModel.updateScrollPosition(0, 0)
        Timber.d(
            "AllMediaScreen: scrolled to top after sort requestId=${uiState.value.scrollToTopRequestId}",
        )
    }
}
