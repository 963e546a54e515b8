package com.garretec.mobile.ui.discover.ranking

import com.garretec.mobile.ui.discover.models.RankingItem

/** Maps a list index to the key of the item at that position. */
internal class ItemKeyMapper(private val key: (RankingItem) -> Any, private val items: List<RankingItem>) : (Int) -> Any {
    /**
     * An index outside the captured list throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
