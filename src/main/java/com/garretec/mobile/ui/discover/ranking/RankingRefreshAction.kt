/*
 * Lets a caller trigger a refresh of the ranking view model.
 */
package com.garretec.mobile.ui.discover.ranking

/** Refreshes the ranking list. */
internal class RankingRefreshAction(private val viewModel: RankingListViewModel) : () -> Unit {
    override fun invoke() = viewModel.refresh()
}
