/*
 * Emits on danmakuToggleFlow only after the advanced_danmaku feature check passes.
 */
package com.garretec.mobile.ui.player

internal suspend fun PlayerViewModel.emitDanmakuToggle() {
    if (!isFeatureEnabled("advanced_danmaku", "在线搜索弹幕")) return
    danmakuToggleFlow.emit(Unit)
}
