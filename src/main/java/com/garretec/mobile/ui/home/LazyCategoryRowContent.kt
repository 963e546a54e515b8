/*
 * Fills a lazy list with one entry per media item, each drawn by LazyItemContent with the click
 * handler.
 */
package com.garretec.mobile.ui.home

import com.garretec.tv.data.model.UnifiedMediaItem

class LazyCategoryRowContent(
    private val categories: kotlin.collections.List<UnifiedMediaItem>,
    private val onItemClick: (UnifiedMediaItem) -> kotlin.Unit,
) : (androidx.compose.foundation.lazy.LazyListScope) -> Unit {

    override fun invoke(p1: androidx.compose.foundation.lazy.LazyListScope): Unit {
        val itemKey = ItemIdExtractor()
        // Item ids must be unique because the keys come from them; all entries share a null
        // content type.
        p1.items(count = categories.size, key = { index -> itemKey(categories[index]) }, contentType = { null }, itemContent = LazyItemContent(categories, onItemClick))
    }
}
