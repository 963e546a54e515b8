/*
 * Binds one anime search result to a callback, so it can be passed on as a no-argument click
 * action.
 */
package com.garretec.mobile.ui.player.components

import com.garretec.mobile.ui.player.danmaku.AnimeSearchResult

class ExpandAnimeAction(
    private val onExpandAnime: (AnimeSearchResult) -> Unit,
    private val anime: AnimeSearchResult
) : () -> Unit {
    override fun invoke() {
        onExpandAnime(anime)
    }
}
