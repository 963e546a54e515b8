/*
 * Callback object that logs the chosen anime's title and forwards the anime to the view model's
 * expandAnime.
 */
package com.garretec.mobile.ui.player

import com.garretec.mobile.ui.player.danmaku.AnimeSearchResult
import timber.log.Timber

/**
 * 展开番剧回调。
 */
class OnExpandAnimeCallback(
    private val viewModel: PlayerViewModel,
) : (AnimeSearchResult) -> Unit {
    override fun invoke(anime: AnimeSearchResult) {
        Timber.i("[DanmakuActivity] 📂 onExpandAnime callback triggered: anime=${anime.animeTitle}")
        viewModel.expandAnime(anime)
    }
}
