/*
 * Suspends indefinitely, passing each change of the pager's scrolling flag to onScrolling; cancel
 * the calling coroutine to stop it.
 */
package com.garretec.mobile.ui.player

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow

internal suspend inline fun observePagerScroll(
    pager: PagerState,
    noinline onScrolling: (Boolean) -> Unit
) {
    snapshotFlow {
        pager.isScrollInProgress
    }.collect { scrolling -> onScrolling(scrolling) }
}
