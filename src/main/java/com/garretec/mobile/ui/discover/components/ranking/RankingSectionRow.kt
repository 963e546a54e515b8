/*
 * Fills one section's horizontal list with its ranking items. One content provider, built from the
 * items, the section and the click callback, serves every entry.
 */
package com.garretec.mobile.ui.discover.components.ranking

import androidx.compose.foundation.lazy.LazyListScope
import com.garretec.mobile.ui.discover.models.RankingItem
import com.garretec.mobile.ui.discover.models.RankingSection

// Content of a section's horizontal row: one entry per ranking item, keyed by item id.
internal class RankingSectionRow(
    private val onItemClick: Function1<RankingItem, Unit>,
    private val section: RankingSection,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        val items = section.items
        val itemContent = LazyListContentProvider.CinematicRankingBoxProvider(items, section, onItemClick)
        // Keys are item ids through RankingItemIdKey, so ids must be unique within the section.
        // The index handed to the content is the position in section.items.
        lazyListScope.items(
            count = items.size,
            key = LazyListContentKeyProvider(RankingItemIdKey(), items)::invoke,
            contentType = RankingItemContentType(NullContentTypeFunction, items)::invoke,
            itemContent = { intValue -> itemContent.invoke(this, intValue) },
        )
    }
}
