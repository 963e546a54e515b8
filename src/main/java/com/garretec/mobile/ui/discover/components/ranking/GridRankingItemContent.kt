/*
 * Renders one grid cell from the item list. It passes the card a click action bound to that item
 * and the grid flag of the shared display mode.
 */
package com.garretec.mobile.ui.discover.components.ranking

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garretec.mobile.ui.components.poster.PosterDisplayState
import com.garretec.mobile.ui.discover.models.RankingItem

// Grid cell: the ranking item card at the given index, styled for the current display mode.
internal class GridRankingItemContent(
    private val items: List<RankingItem>,
    private val onItemClick: Function1<RankingItem, Unit>,
    private val displayMode: State<PosterDisplayState>,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index comes from an items block sized by items.size, so it stays in range.
        val item = items[index]
        val gridMode = displayMode.value.isGrid
        // Remembered per callback and item, so recompositions hand the card the same click object.
        val onClick = remember(onItemClick, item) { ItemClickAction(onItemClick, item) }
        RankingComponents.RankingItemCard(item, onClick, Modifier, false, gridMode)
    }
}
