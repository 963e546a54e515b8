/*
 * Scrolls the file grid back to the index that the view model stores for the current path.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import timber.log.Timber

internal suspend fun restoreScrollPositionCoroutine(
    viewModel: FilesViewModel,
    gridState: LazyGridState,
    uiState: State<FileBrowserUiState>,
) {
    val index = viewModel.findPathIndex(uiState.value.currentPath)
    // Skips an index of 0 or below, and also skips the scroll when that item is already first on
    // screen.
    if (index > 0 && gridState.firstVisibleItemIndex != index) {
        gridState.animateScrollToItem(index, 0)
        Timber.d("\ud83d\udcc1 [FileBrowser] Restored scroll position: path=" + uiState.value.currentPath + ", index=" + index)
    }
}
