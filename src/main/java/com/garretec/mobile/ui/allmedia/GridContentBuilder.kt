/*
 * Fills a lazy grid from the current UI state. One keyed cell is added per media item, then a
 * footer that fills the rest of the row. Item keys, content types and cell content come from
 * separate lookup objects that all share the same item list.
 */
package com.garretec.mobile.ui.allmedia

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.garretec.tv.data.model.UnifiedMediaItem

internal class GridContentBuilder(
    private val uiState: MutableState<AllMediaUiState>,
    private val onItemClick: (UnifiedMediaItem, Int) -> Unit,
    private val headerContent: @Composable () -> Unit,
    private val selectedIdState: MutableState<String?>
) : (LazyGridScope) -> Unit {

    /**
     * One mapper is created per builder and reused every time the grid content is rebuilt.
     */
    private val itemKey = ItemKeyMapper()

    override fun invoke(scope: LazyGridScope) {
        // The list is read once, so count, keys, types and content all see the same snapshot.
        val items = uiState.value.items
        // Stable keys from sourceId and id let the grid keep each item's state when the list is
        // reordered.
        scope.items(
            count = items.size,
            key = ItemKeyLookup(itemKey, items),
            contentType = ItemContentTypeLookup(NullKeyFunction, items),
            span = null,
            itemContent = MediaGridItemContent(items, onItemClick, headerContent, selectedIdState)
        )
        // The footer is added after the items, so it always comes last.
        scope.item(
            span = ItemSpanProvider(),
            content = AllMediaComposables.endOfListItemLambda
        )
    }
}
