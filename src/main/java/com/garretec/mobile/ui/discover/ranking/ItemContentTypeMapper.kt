package com.garretec.mobile.ui.discover.ranking

import com.garretec.mobile.ui.discover.models.RankingItem

/** Maps a list index to the content type of the item at that position. */
internal class ItemContentTypeMapper(private val contentType: (RankingItem) -> Any, private val items: List<RankingItem>) : (Int) -> Any {
    /**
     * Reads the captured list, so indices must stay within that same list's size.
     */
    override fun invoke(index: Int): Any = contentType(items[index])
}
