/*
 * Fills a lazy list with one EpisodeListItem per episode, in list order, and every row shares the
 * same panelState and onEpisodeClick.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.garretec.mobile.ui.player.models.EpisodePanelState

class EpisodeListContent(
    private val episodes: ArrayList<Episode>,
    private val panelState: EpisodePanelState,
    private val onEpisodeClick: (Episode) -> Unit
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        scope.items(
            items = episodes,
            key = EpisodeKeySelector(0)
        ) { episode ->
            EpisodeListItem(
                episode = episode,
                panelState = panelState,
                onEpisodeClick = onEpisodeClick
            )
        }
    }
}
