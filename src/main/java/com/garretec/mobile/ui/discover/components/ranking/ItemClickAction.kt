package com.garretec.mobile.ui.discover.components.ranking

import com.garretec.mobile.ui.discover.models.RankingItem

// Click handler that forwards the bound item: () -> onItemClick(item)
internal class ItemClickAction(
    private val onItemClick: Function1<RankingItem, Unit>,
    private val item: RankingItem,
) : Function0<Unit> {
    /**
     * Always passes the item bound at construction, never a later one.
     */
    override fun invoke() {
        onItemClick(item)
    }
}
