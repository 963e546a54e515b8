/*
 * Forwards a chosen remote danmaku match to PlayerViewModel.loadRemoteDanmaku, logging its id,
 * title and source around the call.
 */
package com.garretec.mobile.ui.player

import com.garretec.mobile.ui.player.danmaku.DanmakuMatch
import timber.log.Timber

internal class RemoteDanmakuCallback(
    private val viewModel: PlayerViewModel
) : (DanmakuMatch) -> Unit {

    override fun invoke(match: DanmakuMatch) {
        Timber.i("[DanmakuActivity] 🔵 onLoadRemoteDanmaku callback triggered: id=${match.id}, title=${match.title}, source=${match.source}")
        viewModel.loadRemoteDanmaku(match)
        // Reached only if the call returned without throwing.
        Timber.i("[DanmakuActivity] 🔵 viewModel.loadRemoteDanmaku() called successfully for: ${match.id}")
    }
}
