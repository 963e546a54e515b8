/*
 * Fills a lazy grid with a full-width header row, then one cell per Discover item keyed by itemId.
 * The header gets the MutableState itself, so it can show the current display mode. Each cell
 * reads selectedState.value, so a change to that state recomposes the visible cells.
 */
package com.garretec.mobile.ui.discover.components

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.MutableState
import com.garretec.mobile.ui.components.poster.PosterDisplayState
import model.DiscoverUiModel

internal fun LazyGridScope.discoverGridContent(
    title: String?,
    items: List<DiscoverUiModel>,
    selectedState: MutableState<PosterDisplayState>,
    onItemClick: (DiscoverUiModel) -> Unit,
) {
    item(span = FullLineSpan()) {
        DiscoverMediaItem(
            title = title,
            posterState = selectedState,
        )
    }
    items(
        items = items,
        key = ItemKeySelector(),
    ) { item ->
        DiscoverGridItem(item, selectedState.value, onClick = onItemClick)
    }
}
