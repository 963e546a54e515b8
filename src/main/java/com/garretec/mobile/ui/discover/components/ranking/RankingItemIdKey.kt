package com.garretec.mobile.ui.discover.components.ranking

import com.garretec.mobile.ui.discover.models.RankingItem

// Key of a ranking item: its id.
internal class RankingItemIdKey : (RankingItem) -> Any? {
    /**
     * The id becomes the item's lazy list key.
     */
    override fun invoke(item: RankingItem): Any? = item.id
}
