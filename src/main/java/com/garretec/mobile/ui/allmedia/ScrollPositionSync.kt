/*
 * Records the grid's first visible item index and its offset in the view model whenever either
 * changes. The collect suspends until the calling coroutine is cancelled, so the saved position
 * keeps tracking scrolling for that lifetime.
 */
package com.garretec.mobile.ui.allmedia

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow

internal suspend fun ScrollPositionSync(
    gridState: LazyGridState,
    viewModel: AllMediaViewModel,
) {
    snapshotFlow { gridState.firstVisibleItemIndex to gridState.firstVisibleItemScrollOffset }
        .collect { (firstVisibleItemIndex, firstVisibleItemScrollOffset) ->
            viewModel.updateScrollPosition(firstVisibleItemIndex, firstVisibleItemScrollOffset)
        }
}
