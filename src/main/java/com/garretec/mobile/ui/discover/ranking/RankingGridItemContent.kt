package com.garretec.mobile.ui.discover.ranking

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.State
import com.garretec.mobile.ui.components.poster.PosterDisplayState
import com.garretec.mobile.ui.discover.models.RankingItem

fun LazyGridScope.rankingGridItems(
    items: List<RankingItem>,
    onItemClick: (RankingItem) -> Unit,
    displayMode: State<PosterDisplayState>
) {
    // displayMode is read inside each item's content, so a mode change recomposes the cards rather
    // than the whole grid scope.
    items(items) { item ->
        RankingItemCard(
            item = item,
            isGrid = !displayMode.value.isCompact,
            onClick = { onItemClick(item) }
        )
    }
}
