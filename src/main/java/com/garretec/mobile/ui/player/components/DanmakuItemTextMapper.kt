/*
 * Function object mapping each EpisodeInfo to its episodeId as an untyped value.
 */
package com.garretec.mobile.ui.player.components

import com.garretec.mobile.ui.player.danmaku.EpisodeInfo

class DanmakuItemTextMapper : (EpisodeInfo) -> Any? {
    override fun invoke(it: EpisodeInfo): Any? = it.episodeId
}
