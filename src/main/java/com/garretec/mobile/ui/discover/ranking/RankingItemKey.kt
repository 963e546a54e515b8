/*
 * Supplies each ranking item's id as its lazy-grid key.
 */
package com.garretec.mobile.ui.discover.ranking

import com.garretec.mobile.ui.discover.models.RankingItem

class RankingItemKey() : (RankingItem) -> Any{
    override fun invoke(item: RankingItem): Any{
        return item.id
    }
}
