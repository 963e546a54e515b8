/*
 * Clears the active danmaku state, then syncs the engine to the player's current position.
 */
package com.garretec.mobile.ui.player.danmaku

import androidx.media3.common.Player

/**
 * 先重置活动弹幕状态, 再同步到播放器当前位置.
 */
class ResetThenSyncJob(
    private val engine: DanmakuEngine,
    private val player: Player,
) {
    suspend operator fun invoke() {
        engine.resetActiveState()
        // Runs after the reset, so sync sees the cleared state.
        engine.sync(player.currentPosition)
    }
}
