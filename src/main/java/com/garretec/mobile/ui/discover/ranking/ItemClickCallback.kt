package com.garretec.mobile.ui.discover.ranking

import com.garretec.mobile.ui.discover.models.RankingItem

/** Forwards a click on a ranking entry to the click handler. */
internal class ItemClickCallback(private val onItemClick: (RankingItem) -> Unit, private val item: RankingItem) : () -> Unit {
    /**
     * The item is bound at construction, so each entry needs its own instance.
     */
    override fun invoke() = onItemClick(item)
}
