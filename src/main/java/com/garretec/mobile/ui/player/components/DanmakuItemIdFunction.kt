package com.garretec.mobile.ui.player.components

import com.garretec.mobile.ui.player.danmaku.Anime

/**
 * Key selector for anime list items
 */
private fun DanmakuItemIdFunction(): (Anime) -> Any = { anime -> anime.id }
