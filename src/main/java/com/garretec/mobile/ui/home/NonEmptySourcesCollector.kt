package com.garretec.mobile.ui.home

import com.garretec.tv.data.database.entity.MediaSourceEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/** Starts a Plex fetch for non-empty source lists, otherwise runs the reset handling on the main dispatcher. */
internal class NonEmptySourcesCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<List<MediaSourceEntity>> {
    override suspend fun emit(value: List<MediaSourceEntity>) {
        if (value.isNotEmpty()) {
            viewModel.launchPlexFetch(value)
        } else {
            // The reset handling runs on the main dispatcher, while the fetch launch above runs in
            // the caller's context.
            withContext(Dispatchers.Main, ResetHomeStateSuspend(viewModel))
        }
    }
}
