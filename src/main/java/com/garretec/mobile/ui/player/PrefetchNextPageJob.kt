/*
 * Suspending job that animates the pager to the page after the given index, returning once the
 * scroll animation completes.
 */
package com.garretec.mobile.ui.player

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

class PrefetchNextPageJob(
    private val pager: PagerState,
    private val page: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        pager.animateScrollToPage(page + 1)
    }
}
