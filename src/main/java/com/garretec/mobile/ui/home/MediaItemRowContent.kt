/*
 * Draws the recommendation card for the item at a given index, with a click handler that is kept
 * for each pair of callback and item.
 */
package com.garretec.mobile.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garretec.tv.data.model.UnifiedMediaItem

@Composable
fun LazyItemScope.MediaItemRowContent(
    index: Int,
    items: List<UnifiedMediaItem>,
    onItemClick: (UnifiedMediaItem) -> Unit
) {
    // The index must be within the bounds of items, or this line throws.
    val item = items[index]
    // The handler is recreated only when the callback or the item changes.
    val handleItemClick = remember(onItemClick, item) {
        ItemClickAction(onItemClick, item)
    }
    RecommendationCard(
        item = item,
        onClick = handleItemClick,
        modifier = null
    )
}
