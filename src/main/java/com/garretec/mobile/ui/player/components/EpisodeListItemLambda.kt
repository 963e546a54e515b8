/*
 * Item content for a lazy episode list. For each index it looks up the episode and reads the
 * current episode id and switching flag from the panel state, then renders an EpisodeItemCard with
 * a remembered click action.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.player.models.EpisodeItem
import com.garretec.mobile.ui.player.models.EpisodePanelState

internal class EpisodeListItemLambda(
    private val items: List<EpisodeItem>,
    private val state: EpisodePanelState,
    private val onEpisodeClick: (EpisodeItem) -> Unit,
) : Function2<LazyItemScope, Int, Unit> {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val episode: EpisodeItem = items[index]
        // The panel state must be Ready whenever items are drawn; any other variant makes this
        // cast throw ClassCastException.
        val ready: EpisodePanelState.Ready = state as EpisodePanelState.Ready
        val isCurrent: Boolean = episode.mediaId == ready.currentEpisodeId
        val isSwitching: Boolean = ready.isSwitching
        val onEpisodeClick: (EpisodeItem) -> Unit = onEpisodeClick
        // Keyed on the callback and the episode, the same EpisodeClickAction instance is kept
        // across recompositions until either key changes.
        val clickAction: EpisodeClickAction =
            androidx.compose.runtime.remember(onEpisodeClick, episode) {
                EpisodeClickAction(onEpisodeClick, episode)
            }
        EpisodeItemCard(
            episode = episode,
            isCurrent = isCurrent,
            isSwitching = isSwitching,
            onClick = clickAction,
        )
    }
}
