/*
 * Scrolls the given grid back to its first item whenever invoked, ignoring the coroutine scope
 * passed in.
 */
package com.garretec.mobile.ui.discover.trailers

import kotlinx.coroutines.CoroutineScope
import lazygrid.GridScrollState

class GridLoadJob(
    private val grid: GridScrollState,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) { grid.scrollToItem(0) }
}
