/*
 * Turns an exception into an Error playback state that carries a localized message and the full
 * stack trace.
 */
package com.garretec.mobile.ui.player

import app.resources.StringResources

/**
 * 播放器错误终端处理：填 playbackState = Error，携带本地化消息 + 异常堆栈。
 */
class PlaybackErrorAction(
    private val viewModel: PlayerViewModel,
    private val e: Exception,
) {
    fun run() {
        // A null exception message is formatted as "Unknown".
        val playerError = PlayerError.Unknown(
            message = viewModel.requireContext().getString(
                StringResources.player_error_baidu_playback,
                e.message ?: "Unknown",
            ),
            stackTraceString = e.stackTraceToString(),
        )
        viewModel.playbackState.value = PlaybackState2.Error(playerError)
    }
}
