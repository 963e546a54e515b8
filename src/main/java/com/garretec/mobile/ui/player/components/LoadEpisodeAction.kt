/*
 * Binds one episode to a load callback, giving a no-argument action that loads that episode when
 * invoked.
 */
package com.garretec.mobile.ui.player.components

import com.garretec.mobile.ui.player.danmaku.EpisodeInfo

class LoadEpisodeAction(
    private val onLoadEpisode: (EpisodeInfo) -> Unit,
    private val episode: EpisodeInfo
) : () -> Unit {
    override fun invoke() {
        onLoadEpisode(episode)
    }
}
