/*
 * Handles a poster click: it maps the media item to its navigation target, logs the ids and title,
 * and opens the detail view.
 */
package com.garretec.mobile.ui.home

import com.garretec.mobile.ui.navigation.MediaNavigationTargets
import com.garretec.tv.data.model.UnifiedMediaItem
import timber.log.Timber

class PosterClickAction(
    private val source: CategoryState.SuccessState,
    private val onOpenDetail: (String, String) -> Unit
) : (UnifiedMediaItem) -> Unit {
    override fun invoke(it: UnifiedMediaItem) {
        val target = MediaNavigationTargets.toMediaNavigationTarget(it)
        Timber.i("[HomeScreen][Plex] poster to detail: itemId=${target.itemId}, sourceId=${source.sourceId}, title=${it.title}")
        // The target's item id comes first and the source's id second. Callers of onOpenDetail
        // must read the arguments in that order.
        onOpenDetail(target.itemId, source.sourceId)
    }
}
