/*
 * Runs an online anime search for a keyword and reports every outcome only through danmakuState:
 * first Empty, then either an error or the result list.
 */
package com.garretec.mobile.ui.player

import com.garretec.mobile.ui.player.danmaku.DanmakuState
import app.resources.StringResources
import timber.log.Timber

/**
 * 按关键词在线搜索番剧，结果写入弹幕状态。
 */
suspend fun PlayerViewModel.searchAnimeByKeyword(keyword: String) {
    // Clears earlier results before the search starts, so stale ones are not shown while it runs.
    danmakuState.value = DanmakuState.Empty
    // Read once into a local, so the null check and the search call use the same value.
    val remoteDanmakuSource = danmakuSource
    if (remoteDanmakuSource == null) {
        Timber.e("[DanmakuSearchV4] ❌ danmuApiDataSource became null unexpectedly")
        danmakuState.value = DanmakuState.Error(context.getString(StringResources.danmaku_api_not_configured))
    } else {
        remoteDanmakuSource.searchEpisodes(keyword)
            .onSuccess { results ->
                if (results.isEmpty()) {
                    Timber.i("[DanmakuSearchV4] ❌ No anime found for keyword=$keyword")
                    danmakuState.value = DanmakuState.Error(context.getString(StringResources.danmaku_no_match))
                } else {
                    Timber.i("[DanmakuSearchV4] ✅ Found ${results.size} animes")
                    // Only non-empty results are cached, as a keyword-to-results pair.
                    cacheSearchResults(keyword to results)
                    danmakuState.value = DanmakuState.AnimeSearchResults(keyword, results)
                }
            }
            .onFailure { error ->
                val message = error.message ?: "Unknown error"
                Timber.e("[DanmakuSearchV4] ❌ Search failed: $message")
                danmakuState.value = DanmakuState.Error(message)
            }
    }
}
