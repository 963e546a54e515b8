package com.garretec.mobile.ui.home

import com.garretec.mobile.domain.playback.ContinueWatchingItem

/**
 * 주어진 ContinueWatchingItem 으로 onItemClick 을 호출하는 lambda.
 */
class ContinueWatchingClickAction(
    private val onItemClick: (ContinueWatchingItem) -> Unit,
    private val item: ContinueWatchingItem,
) : () -> Unit {
    /**
     * Passes the item fixed at construction, so the click needs no argument.
     */
    override fun invoke() = onItemClick(item)
}
