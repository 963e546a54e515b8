/*
 * Snapshot of a paged ranking list: items, page counters, loading flags and an optional error
 * resource.
 */
package com.garretec.mobile.ui.discover.ranking

import com.garretec.mobile.ui.discover.models.RankingEndpoint
import com.garretec.mobile.ui.discover.models.RankingItem

data class RankingListUiState(
    val endpoint: RankingEndpoint? = null,
    val items: List<RankingItem> = emptyList(),
    val page: Int = 0,
    val totalPages: Int = 1,
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val errorMessageRes: Int? = null
) {
    /**
     * Idle and pages remain: page 2 of 5 passes, page 5 of 5 fails.
     */
    val canLoadMore: Boolean
        get() = !isLoading && !isRefreshing && !isLoadingMore && page < totalPages
}
