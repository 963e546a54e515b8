package com.garretec.mobile.ui.home

import com.garretec.mobile.domain.playback.ContinueWatchingItem

/**
 * 주어진 ContinueWatchingItem 으로 onMarkWatched 를 호출하는 lambda.
 */
class ContinueWatchingMarkWatchedAction(
    private val onMarkWatched: (ContinueWatchingItem) -> Unit,
    private val item: ContinueWatchingItem,
) : () -> Unit {
    /**
     * Passes the item fixed at construction, so the action needs no argument.
     */
    override fun invoke() = onMarkWatched(item)
}
