/*
 * Moves the grid to the repository's selected trailer, but only when the returned counter is above
 * zero.
 */
package com.garretec.mobile.ui.discover.trailers

import androidx.compose.runtime.MutableIntState
import C.N_2
import Z8.a_2
import com.garretec.mobile.domain.discover.TrailerFeedRepository

/** Scrolls the grid to the selected trailer once [returned] is positive. */
internal class ScrollToSelectedCoroutine(private val repository: TrailerFeedRepository, private val grid: N_2, private val returned: MutableIntState) {
    suspend fun run() {
        if (returned.intValue > 0) {
            val state = repository.state.value
            // A selectedId absent from the items gives -1, which skips the scroll but still
            // reaches the call below.
            val index = state.items.indexOfFirst { it.id == state.selectedId }

            if (index >= 0) {
                N_2.i(grid, index)
            }

            a_2.a.i("[TrailerBrowser] returned selected=%s index=%d", state.selectedId, index)
        }
    }
}
