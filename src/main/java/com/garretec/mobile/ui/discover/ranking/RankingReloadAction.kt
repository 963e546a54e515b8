/*
 * Wraps the view model's refresh as a no-argument callback.
 */
package com.garretec.mobile.ui.discover.ranking

/** Refreshes the ranking list. */
internal class RankingReloadAction(private val viewModel: RankingListViewModel) : () -> Unit {
    override fun invoke() = viewModel.refresh()
}
