/*
 * Records a new sort choice. It logs the endpoint, the old and new sort and the paging state, then
 * stores the new sort in listSort.
 */
package com.garretec.mobile.ui.discover.ranking

import androidx.compose.runtime.MutableState
import app.media.sort.SortMode
import com.garretec.mobile.ui.discover.models.RankingEndpoint
import timber.log.Timber

class SortChangeHandler(private val endpoint: RankingEndpoint?, private val listSort: MutableState<SortMode>, private val pageState: MutableState<RankingListUiState>) : (SortMode) -> Unit {
    override fun invoke(sort: SortMode) {
        Timber.tag("Discover.Rankings")
        Timber.i(
            "[RankingsPaging] sort endpoint=%s old=%s new=%s page=%d items=%d canLoadMore=%s",
            endpoint?.id,
            listSort.value,
            sort,
            pageState.value.page,
            pageState.value.items.size,
            pageState.value.canLoadMore
        )
        // The assignment comes after the log, so the logged old value is the previous sort;
        // pageState is only read.
        listSort.value = sort
    }
}
