/*
 * Supplies the poster cells of a ranking grid: an extension that adds one RankingItemCard per item
 * to a lazy grid, a single-item composable that draws the same card, and a centred accent-coloured
 * spinner row. Both item paths read the display mode State while composing and pass its negated
 * compact flag as isGrid, so each card's title shows in every mode except the compact one.
 */
package com.garretec.mobile.ui.discover.ranking

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.theme.ColorsAccessor
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.State
import com.garretec.mobile.ui.components.poster.PosterDisplayState
import com.garretec.mobile.ui.discover.models.RankingItem

/**
 * The State object is passed instead of its value, so the mode is read inside each item's content
 * and a mode change reaches the cards.
 */
fun LazyGridScope.rankingGridItems(
    items: List<RankingItem>,
    onItemClick: (RankingItem) -> Unit,
    displayMode: State<PosterDisplayState>
) {
    // No key is given, so cells are identified by their position in the list; a reordered list
    // reuses cells by index.
    items(items) { item ->
        RankingItemCard(
            item = item,
            isGrid = !displayMode.value.isCompact,
            onClick = { onItemClick(item) }
        )
    }
}

/** One poster of the full ranking list; titles show unless the display mode is the compact wall. */
@Composable
fun RankingGridItemContent(item: RankingItem, onItemClick: (RankingItem) -> Unit, displayMode: State<PosterDisplayState>) {
    RankingItemCard(item = item, isGrid = !displayMode.value.isCompact, onClick = { onItemClick(item) })
}

/** The spinner row under the posters while the next page loads. */
@Composable
fun LoadingItem() {
    Box(Modifier.fillMaxWidth().padding(12.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = ColorsAccessor.colors.accent)
    }
}
