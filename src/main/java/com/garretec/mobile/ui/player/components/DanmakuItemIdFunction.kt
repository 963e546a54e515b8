package com.garretec.mobile.ui.player.components

import com.garretec.mobile.ui.player.danmaku.AnimeSearchResult

/**
 * Key selector for anime list items
 */
private fun DanmakuItemIdFunction(): (AnimeSearchResult) -> Any = { anime -> anime.animeId }
