/*
 * Binds one danmaku match to a callback, so invoking this no-argument action loads remote danmaku
 * for that match.
 */
package com.garretec.mobile.ui.player.components

import com.garretec.mobile.ui.player.danmaku.DanmakuMatch

class LoadRemoteDanmakuAction(
    private val onLoadRemoteDanmaku: (DanmakuMatch) -> Unit,
    private val match: DanmakuMatch
) : () -> Unit {
    override fun invoke() {
        onLoadRemoteDanmaku(match)
    }
}
