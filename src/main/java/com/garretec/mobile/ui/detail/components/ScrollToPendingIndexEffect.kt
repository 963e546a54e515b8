/*
 * Scrolls an episode list to a requested position and then clears that request.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.LazyListState
import app.media.EpisodeInfo

/** 集数列表待滚动索引处理逻辑 */
internal suspend fun scrollToPendingIndexEffect(
    pendingScrollIndex: Int?,
    episodes: List<EpisodeInfo>,
    listState: LazyListState,
    onPendingScrollHandled: () -> Unit
) {
    // An index outside episodes.indices is ignored and stays pending; for example, 5 with three
    // episodes does nothing.
    if (pendingScrollIndex != null && pendingScrollIndex in episodes.indices) {
        listState.scrollToItem(pendingScrollIndex)
        onPendingScrollHandled()
    }
}
