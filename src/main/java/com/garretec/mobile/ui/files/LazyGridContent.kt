/*
 * Adds one poster card per item to a lazy grid, passing on the click, long-press, series and
 * verification callbacks from itemActions along with the shared selection state. While the UI
 * state reports more items loading, it also adds a centred spinner cell at the end.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private fun LazyGridScope.LazyGridContent(
    items: List<Any>,
    viewModel: FilesViewModel,
    uiState: State<FileBrowserUiState>,
    itemActions: ItemActions,
    sourceId: String?,
    itemContent: @Composable () -> Unit,
    showFooter: Boolean,
    selectionState: MutableState<Set<String>>
) {
    items(
        items = items,
        key = { item -> FilesViewModel.getItemKey(item) }
    ) { item ->
        PosterGridCard(
            item = item,
            viewModel = viewModel,
            uiState = uiState,
            onClick = itemActions.onClick,
            onLongPress = itemActions.onLongPress,
            onSeriesClick = itemActions.onSeriesClick,
            onItemVerified = itemActions.onItemVerified,
            onFolderVerified = itemActions.onFolderVerified,
            sourceId = sourceId,
            label = itemContent,
            showFooter = showFooter,
            selectionState = selectionState
        )
    }
    // Reading uiState.value here ties the trailing spinner cell to isLoadingMore, and the extra
    // cell is dropped once that flag turns false.
    if (uiState.value.isLoadingMore) {
        item {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        }
    }
}
