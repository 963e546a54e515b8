/*
 * Syncs the engine to the player's current position, without resetting the active state.
 */
package com.garretec.mobile.ui.player.danmaku

import androidx.media3.common.Player

/**
 * 将引擎同步到播放器当前位置.
 */
class SyncToPlayerJob(
    private val engine: DanmakuEngine,
    private val player: Player,
) {
    suspend operator fun invoke() {
        engine.sync(player.currentPosition)
    }
}
