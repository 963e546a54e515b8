/*
 * Scrolls an episode list to the episode with a requested id, and clears the request only after a
 * successful scroll.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.LazyListState
import app.media.EpisodeInfo

/** 待滚动到指定集数逻辑 */
internal suspend fun scrollToPendingEpisodeEffect(
    pendingScrollEpisodeId: String?,
    episodes: List<EpisodeInfo>,
    listState: LazyListState,
    onPendingScrollHandled: () -> Unit
) {
    val episodeId = pendingScrollEpisodeId ?: return
    if (episodes.isEmpty()) return
    // If no episode matches, indexOfFirst gives -1 and the callback is skipped, so the request
    // stays pending for a later call.
    val index = episodes.indexOfFirst { episode -> episode.id == episodeId }
    if (index >= 0) {
        listState.scrollToItem(index)
        onPendingScrollHandled()
    }
}
