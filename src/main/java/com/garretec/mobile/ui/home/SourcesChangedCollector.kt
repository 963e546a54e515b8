package com.garretec.mobile.ui.home

import com.garretec.tv.data.database.entity.MediaSourceEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Collector for Emby sources.
 * Tracks source IDs and triggers Emby data fetch when sources exist,
 * or runs the empty-sources handling on the main dispatcher.
 */
internal class SourcesChangedCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<List<MediaSourceEntity>> {

    override suspend fun emit(value: List<MediaSourceEntity>) {
        // The ids are stored before branching, so an empty list also clears the tracked ids.
        viewModel.currentEmbySourceIds = value.map { it.id }
        if (value.isNotEmpty()) {
            viewModel.launchEmbyFetch(value)
            // Runs after the fetch is launched and forces a resume refresh for the new set of
            // sources.
            viewModel.triggerEmbyResumeSync(reason = "sources_changed", forceRefresh = true)
        } else {
            withContext(Dispatchers.Main, ClearHomeStateSuspend(viewModel))
        }
    }

}
