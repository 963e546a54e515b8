/*
 * Renders one staggered grid cell: it reads the trailer at the index, marks it watched when its id
 * is in the shared state's watched collection, and gives it a remembered play action.
 */
package com.garretec.mobile.ui.discover.trailers

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.garretec.mobile.domain.discover.TrailerFeedItem
import com.garretec.mobile.domain.discover.TrailerFeedRepository
import com.garretec.mobile.domain.discover.TrailerFeedState
import d.s_2

/** Grid item content showing a trailer card with its watched state. */
internal class TrailerGridItemContent(
    private val items: List<TrailerFeedItem>, private val repository: TrailerFeedRepository,
    private val playerLauncher: s_2<Intent, ActivityResult>, private val context: Context, private val state: State<TrailerFeedState>,
) : @Composable (LazyStaggeredGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyStaggeredGridItemScope, index: Int) {
        // The grid's item count must not exceed items.size, or this throws.
        val item = items[index]
        // remember keeps one PlayTrailerAction until the repository, item, launcher or context
        // changes.
        TrailerCard(item, item.id in state.value.watched, remember(repository, item, playerLauncher, context) { PlayTrailerAction(repository, item, playerLauncher, context) })
    }
}
