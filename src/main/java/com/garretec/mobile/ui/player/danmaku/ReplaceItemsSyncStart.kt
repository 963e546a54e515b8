/*
 * Activates an idle engine on the main thread after ReplaceItemsJob has replaced the timeline and
 * reset the active state.
 */
package com.garretec.mobile.ui.player.danmaku

import android.os.SystemClock

/**
 * 引擎未激活时将其激活: 更新行占用尺寸、记录播放状态与位置锚点, 播放中启动 ticker, 否则同步到当前位置.
 */
class ReplaceItemsSyncStart(
    private val engine: DanmakuEngine,
) {
    suspend operator fun invoke() {
        // An engine that is already active keeps its ticker and anchors, and nothing is restarted.
        if (!engine.isEngineActive.get()) {
            engine.isEngineActive.set(true)
            engine.updateLineOccupancySize()
            engine.lastKnownIsPlaying = engine.player.isPlaying
            engine.positionAnchorMs = engine.player.currentPosition
            engine.positionAnchorUptimeMs = SystemClock.uptimeMillis()
            // While playing, the ticker takes over; while paused, a single sync to the current
            // position is done.
            if (engine.lastKnownIsPlaying) {
                engine.startTicker()
            } else {
                engine.sync(engine.player.currentPosition)
            }
        }
    }
}
