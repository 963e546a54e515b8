/*
 * Expands a list of episodes into lazy list items, one per episode, each built by episodeItem and
 * passing its own episode to onLoadEpisode.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.garretec.mobile.ui.player.danmaku.EpisodeInfo

/**
 * Episode list item (clickable to load)
 */
private fun LazyListScope.DanmakuEpisodeItem(
    items: List<EpisodeInfo>,
    onLoadEpisode: (EpisodeInfo) -> Unit
) {
    // No key is given, so items are tracked by position, and an empty list adds nothing.
    items(items = items) { episode ->
        episodeItem(episode = episode, onClick = { onLoadEpisode(episode) })
    }
}
