/*
 * Fills a lazy staggered grid with one cell per loaded trailer, followed by a footer cell. The
 * trailer cells use the item list as it stood when the builder ran. The footer reads feedState
 * again to show a spinner, a retry button, a load-more button or nothing.
 */
package com.garretec.mobile.ui.discover.trailers

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garretec.mobile.domain.discover.TrailerFeedRepository
import com.garretec.mobile.domain.discover.TrailerFeedState
import com.garretec.mobile.ui.allmedia.getPrimaryColor
import com.garretec.mobile.ui.theme.ColorsAccessor

class TrailerGridContentBuilder(
    val feedState: MutableState<TrailerFeedState>,
    val repository: TrailerFeedRepository,
    val playerLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    val context: Context,
) : (LazyStaggeredGridScope) -> Unit {
    override fun invoke(grid: LazyStaggeredGridScope) {
        // Count, key and content type all use this one snapshot, so they agree for this pass.
        val items = feedState.value.items
        grid.items(
            count = items.size,
            key = TrailerKeyMapper({ it.id }, items),
            contentType = TrailerNullMapper(items),
            itemContent = TrailerGridItemContent(items, repository, playerLauncher, context, feedState),
        )
        // Added after every trailer cell, so the footer always sits at the end of the grid.
        grid.item {
            Box(
                modifier = Modifier.fillMaxWidth().padding(12.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Loading comes first: while a page loads, neither button is shown, so this footer
                // cannot start a second request.
                if (feedState.value.loadingMore) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = ColorsAccessor.getPrimaryColor(),
                        strokeWidth = 2.dp,
                    )
                } else {
                    val error = feedState.value.error
                    // An error outranks hasMore, so a failed load shows retry even when more pages
                    // remain.
                    if (error != null) {
                        TextButton(
                            onClick = remember(feedState, repository) { LoadMoreTrailersAction(feedState, repository) },
                            content = TrailerLambdas.retryButtonLambdaCopy,
                        )
                    } else if (feedState.value.hasMore) {
                        // Kind 0 makes LoadMoreAction ask the repository for the page after the
                        // last loaded item's id. It does nothing when the list is empty. If
                        // hasMore is also false, the padded box stays empty.
                        TextButton(
                            onClick = remember(feedState, repository) { LoadMoreAction(0, feedState, repository) },
                            content = TrailerLambdas.loadMoreButtonLambda,
                        )
                    }
                }
            }
        }
    }
}
