/*
 * Asks the view model for the next page once the last visible item nears the end of the list.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.State
import timber.log.Timber

private suspend fun loadMoreCoroutine(totalItems: Int, viewModel: FileBrowserViewModel, lastVisibleIndex: State<Int>, uiState: State<FileBrowserUiState>) {
    // With 50 items, lastVisible must reach 47 or more.
    if (totalItems <= 0 || lastVisibleIndex.value < totalItems - 3) return
    if (!uiState.value.hasMore || uiState.value.isLoadingMore) return
    Timber.d("📁 [FileBrowser] Triggering loadMore: lastVisible=${lastVisibleIndex.value}, total=$totalItems")
    viewModel.loadMore()
}
