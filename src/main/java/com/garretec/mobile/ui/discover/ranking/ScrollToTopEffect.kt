/*
 * Jumps the grid to item 0 at offset 0, and does nothing when the list is empty.
 */
package com.garretec.mobile.ui.discover.ranking

import androidx.compose.foundation.lazy.grid.LazyGridState
import com.garretec.mobile.ui.discover.models.RankingItem

suspend fun scrollToTopEffect(sortedItems: List<RankingItem>, gridState: LazyGridState): Unit {
    if (sortedItems.isNotEmpty()) {
        gridState.scrollToItem(0, 0)
    }
}
