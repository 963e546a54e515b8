package com.garretec.mobile.ui.player

import com.garretec.mobile.ui.player.danmaku.DanmakuDisplayArea

// Forwards danmaku display area changes to the view model.
internal class ActionButtons(
    private val owner: PlayerViewModel,
) : (DanmakuDisplayArea) -> Unit {
    /**
     * Lets this class be passed wherever a DanmakuDisplayArea callback is expected.
     */
    override fun invoke(area: DanmakuDisplayArea) {
        owner.updateDanmakuDisplayArea(area)
    }
}
