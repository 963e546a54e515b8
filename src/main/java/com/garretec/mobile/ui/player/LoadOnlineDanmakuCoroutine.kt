/*
 * Shows the danmaku search only when isFeatureEnabled returns true for the advanced_danmaku key.
 */
package com.garretec.mobile.ui.player

suspend fun PlayerViewModel.loadOnlineDanmaku() {
    if (isFeatureEnabled("advanced_danmaku", "在线搜索弹幕")) showDanmakuSearch()
}
