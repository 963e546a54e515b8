/*
 * Callable wrapper that calls the view model's refresh when invoked.
 */
package com.garretec.mobile.ui.discover.ranking

class RefreshReference(private val receiver: RankingListViewModel) : () -> Unit {
    override fun invoke() {
        receiver.refresh()
    }
}
