/*
 * Passes a freshly loaded local item list into the view model.
 */
package com.garretec.mobile.ui.allmedia

import com.garretec.tv.data.model.UnifiedMediaItem

internal class ItemsCollector(private val viewModel: AllMediaViewModel) {
    /**
     * The order matters: the cache is stored and marked loaded before rebuildItems reads it.
     */
    suspend fun emit(items: List<UnifiedMediaItem>) {
        viewModel.setCachedLocalItems(items)
        viewModel.markLocalDataLoaded()
        viewModel.rebuildItems()
    }
}
