/*
 * Fills a lazy list with one item per audio track. It casts the state to Ready, so any other state
 * throws ClassCastException.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.lazy.LazyListScope
import episode.AudioTrackInfo
import episode.AudioTrackState

internal class TrackListContent(
    private val trackSource: AudioTrackState,
    private val onTrackSelected: (AudioTrackInfo) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyScope: LazyListScope) {
        val list: List<AudioTrackInfo> = (trackSource as AudioTrackState.Ready).tracks
        // There are no keys, so rows are tracked by position.
        lazyScope.items(count = list.size, key = null, contentType = IndexedItemKey(list), itemContent = TrackItemsBuilder(list, onTrackSelected))
    }
}
