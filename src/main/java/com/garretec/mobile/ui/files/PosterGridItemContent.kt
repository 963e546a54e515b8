/*
 * Renders one lazy-grid cell of the files screen. It takes the entry at the given index, decides
 * from the current display mode whether to show a poster, and passes PosterItem a click action
 * that ItemClickAction2 builds from the view model, grid state, source and navigation callback.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.garretec.mobile.ui.components.poster.PosterDisplayState

@Composable
fun androidx.compose.foundation.lazy.grid.LazyGridItemScope.PosterGridItemContent(
    items: List<FileEntry>,
    index: Int,
    viewModel: FilesViewModel,
    uiState: State<FilesUiState>,
    gridState: LazyGridState,
    sourceId: String,
    onNavigateToDetail: (mediaId: String, mediaType: String) -> Unit,
    isPlexPosterGrid: Boolean,
    displayMode: State<PosterDisplayState>
) {
    // The index must lie within items, or this lookup throws.
    val entry = items[index]
    val showPoster = (displayMode.value).showsPoster()
    // These keys decide when a new click action is built. uiState is keyed by its State object, so
    // a change in its value alone keeps the same action.
    val onClick = remember(
        entry,
        viewModel,
        uiState,
        gridState,
        sourceId,
        onNavigateToDetail,
        isPlexPosterGrid,
    ) {
        ItemClickAction2(
            entry,
            viewModel,
            gridState,
            sourceId,
            onNavigateToDetail,
            isPlexPosterGrid,
            uiState,
        )
    }
    PosterItem(
        item = entry,
        showPoster = showPoster,
        onClick = onClick,
        null
    )
}
