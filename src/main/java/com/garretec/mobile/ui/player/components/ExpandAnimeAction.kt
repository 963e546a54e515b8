package com.garretec.mobile.ui.player.components

import com.garretec.mobile.ui.player.danmaku.Anime

/**
 * Binds one anime so the expand handler can be called without arguments.
 */
class ExpandAnimeAction(
    private val onExpandAnime: (Anime) -> Unit,
    private val anime: Anime
) : () -> Unit {
    override fun invoke() {
        onExpandAnime(anime)
    }
}
