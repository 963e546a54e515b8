/*
 * Provides two callbacks that write into Compose state. One turns a chosen episode group into a
 * scroll target, and the other queues an action behind a confirmation flag.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.runtime.MutableState
import com.garretec.mobile.ui.detail.models.EpisodeGroup

class EpisodeScrollHandler(private val scrollToIndex: MutableState<Int?>, private val detailViewModel: DetailViewModel) : (EpisodeGroup) -> Unit {
    override fun invoke(group: EpisodeGroup) {
        val idx = detailViewModel.getEpisodeScrollIndex(group.startEpisode)
        // A negative index from the view model means there is no target, so the previous scroll
        // request is left as it was.
        if (idx >= 0) scrollToIndex.value = idx
    }
}

/** Stores the requested action and raises the flag that asks for confirmation. */
class PendingActionHandler(private val pendingAction: MutableState<(() -> Unit)?>, private val showConfirmation: MutableState<Boolean>) : (() -> Unit) -> Unit {
    override fun invoke(action: () -> Unit) {
        pendingAction.value = action
        showConfirmation.value = true
    }
}
