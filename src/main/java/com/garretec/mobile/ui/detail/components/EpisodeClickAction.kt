/*
 * Wraps one episode and its two possible destinations into a no-argument click handler, so a list
 * row can pass it directly. Each call touches exactly one destination.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.runtime.MutableState
import app.media.EpisodeDates
import app.media.EpisodeInfo

/**
 * 集点击动作：EpisodeDates.isTmdbEpisode 为真时写入 syntheticDetail，
 * 否则交给 onEpisodeClick。
 */
class EpisodeClickAction(
    private val episode: EpisodeInfo,
    private val onEpisodeClick: (EpisodeInfo) -> Unit,
    private val syntheticDetail: MutableState<EpisodeInfo?>,
) : Function0<Unit> {

    override fun invoke() {
        if (EpisodeDates.isTmdbEpisode(episode)) {
            // Writing this MutableState recomposes whatever reads syntheticDetail, and
            // onEpisodeClick is not called on this path.
            syntheticDetail.value = episode
        } else {
            onEpisodeClick(episode)
        }
    }
}
