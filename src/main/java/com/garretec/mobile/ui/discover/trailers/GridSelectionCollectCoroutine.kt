/*
 * Turns the grid's last item index into load-more requests: run collects that index, and
 * LoadMoreCollector maps each index to a feed item in the shared state.
 */
package com.garretec.mobile.ui.discover.trailers

import androidx.compose.runtime.State
import b0.k1_2
import C.N_2
import D7.f_2
import com.garretec.mobile.domain.discover.TrailerFeedRepository
import com.garretec.mobile.domain.discover.TrailerFeedState
import kotlinx.coroutines.flow.FlowCollector

/** Requests more trailers as the observed grid position changes. */
internal class GridSelectionCollectCoroutine(private val grid: N_2, private val state: State<TrailerFeedState>, private val repository: TrailerFeedRepository) {
    suspend fun run() {
        // An empty grid reports index 0.
        f_2.f(k1_2.i { grid.lastItem?.index ?: 0 })
            .collect(LoadMoreCollector(state, repository))
    }

    private class LoadMoreCollector(private val state: State<TrailerFeedState>, private val repository: TrailerFeedRepository) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            val items = state.value.items
            // Clamps to the last item, so index 25 with 20 items uses item 19; an empty list gives
            // null and sends no request.
            items.getOrNull(value.coerceAtMost(items.lastIndex))?.let { repository.loadMoreIfNeeded(it.id) }
        }
    }
}
