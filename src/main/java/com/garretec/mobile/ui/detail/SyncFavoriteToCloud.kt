package com.garretec.mobile.ui.detail

import timber.log.Timber

/**
 * 添加收藏后同步到云端，成功后将本地状态标记为 SYNCED。
 */
internal class SyncFavoriteToCloud(
    private val tmdbId: Int,
    private val mediaType: String,
    private val title: String,
    private val model: DetailViewModel
) {
    suspend operator fun invoke() {
        try {
            // Always sends added = true, so this path only adds. The local row is marked
            // SYNCED only after this call returns without throwing.
            model.garretecAuthApi.toggleFavorite(
                com.garretec.mobile.data.garretec.model.FavoriteRequest(
                    tmdbId = tmdbId,
                    mediaType = mediaType,
                    mediaTitle = title,
                    added = true
                )
            )
            // 添加成功：标记为 SYNCED
            model.localMediaRepository.updateMediaSourcePath(
                tmdbId, mediaType, "SYNCED"
            )
            Timber.i("[Fav] Cloud sync ADD success: tmdbId=$tmdbId")
        } catch (e: Exception) {
            // Every exception, including coroutine cancellation, is logged and swallowed. SYNCED
            // is then not written.
            Timber.w(e, "[Fav] Cloud sync failed for tmdbId=$tmdbId, will retry later")
        }
    }
}
