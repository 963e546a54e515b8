/*
 * Moves the grid back to the position saved in the view model, but only once there are items. The
 * saved index is clamped to the current list: a saved index of 50 with 20 items scrolls to index
 * 19 at the saved offset.
 */
package com.garretec.mobile.ui.allmedia

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import timber.log.Timber

internal suspend fun RestoreScrollPosition(
    viewModel: AllMediaViewModel,
    gridState: LazyGridState,
    uiState: State<AllMediaUiState>,
) {
    if (uiState.value.items.isEmpty()) return
    val (savedIndex, savedOffset) = viewModel.getSavedScrollPosition()
    // Clamp the saved index to the current list bounds
    val safeIndex = savedIndex.coerceIn(0, uiState.value.items.lastIndex.coerceAtLeast(0))
    // Index 0 with offset 0 is already the top of the grid, so no scroll is issued.
    if (safeIndex > 0 || savedOffset > 0) {
        gridState.scrollToItem(safeIndex, savedOffset)
        Timber.d("AllMediaScreen: restored scroll position index=$safeIndex, offset=$savedOffset")
    }
}
