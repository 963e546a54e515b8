/*
 * Fetches remote danmaku matches for a title, season and episode through the view model's API data
 * source. When no data source is set, it returns a failed Result and makes no call.
 */
package com.garretec.mobile.ui.player

import com.garretec.mobile.ui.player.danmaku.DanmakuMatch
import timber.log.Timber

internal suspend fun remoteSearch(
    viewModel: PlayerViewModel,
    title: String,
    season: Int?,
    episode: Int?
): Result<List<DanmakuMatch>> {
    Timber.d("[DanmakuSearch] \u5a75\u2606\u5053\u7ef2\u4ecb\u5d2f\u9850\ufe3b\u654b?Remote API match started")
    val dataSource = viewModel.danmuApiDataSource

    return (if (dataSource != null) {
        dataSource.fetchComments(title, season, episode)
    } else {
        Timber.w("[DanmakuSearch] \u26a0\ufe0f danmuApiDataSource is NULL - API URL: ${viewModel.danmakuSettings.value.danmakuApiUrl}")
        Result.failure(Exception("API not configured"))
    }).also {
        Timber.d("[DanmakuSearch] \u5a75\u2606\u5053\u7ef2\u4ecb\u5d2f\u9850\ufe3b\u654b?Remote API match completed: success=${it.isSuccess}")
    }
}
