/*
 * Turns a picked episode into a remote-API DanmakuMatch and asks the view model to load its
 * danmaku, after logging the choice.
 */
package com.garretec.mobile.ui.player

import com.garretec.mobile.ui.player.danmaku.DanmakuMatch
import com.garretec.mobile.ui.player.danmaku.DanmakuSource
import com.garretec.mobile.ui.player.danmaku.EpisodeInfo
import timber.log.Timber

/**
 * 加载剧集弹幕回调。
 */
class OnLoadEpisodeCallback(
    private val viewModel: PlayerViewModel,
) : (EpisodeInfo) -> Unit {
    override fun invoke(episode: EpisodeInfo) {
        Timber.i("[DanmakuActivity] 📥 onLoadEpisode callback triggered: episode=${episode.episodeTitle}")
        Timber.i("[DanmakuSearchV4] \u5a75\u2606\u5053\u7ef2\u4ecb\u5d2f\u9856\u70b2\u7b9f?Loading danmaku from episode: ${episode.episodeTitle}, episodeId=${episode.episodeId}")
        // A missing title falls back to the episode number, so episodeNumber 3 with no title gives
        // "Episode 3".
        viewModel.loadDanmaku(
            match = DanmakuMatch(
                episodeId = episode.episodeId,
                source = DanmakuSource.REMOTE_API,
                title = episode.episodeTitle ?: "Episode ${episode.episodeNumber}",
                episodeNumber = episode.episodeNumber,
            )
        )
    }
}
