/*
 * Suspending callable that reads the feed state once per call and only ever sets the refresh flag
 * to false, never to true.
 */
package com.garretec.mobile.ui.discover.trailers

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.garretec.mobile.domain.discover.TrailerFeedState
import kotlinx.coroutines.CoroutineScope

// Clears the pull-to-refresh indicator once the feed is no longer loading
class PullRefreshReset(
    private val state: State<TrailerFeedState>,
    private val pullRefreshing: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // While the feed is still loading the flag is left as is, so clearing it needs a later
        // invocation after loading ends.
        if (!state.value.loading) {
            pullRefreshing.value = false
        }
    }
}
