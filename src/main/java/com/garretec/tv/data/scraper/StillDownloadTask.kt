/*
 * Caches a still image and writes its local path to the database entry for localPath, under the
 * same downloadSemaphore permit as the logo download.
 */
package com.garretec.tv.data.scraper

import com.garretec.tv.util.ImageType2
import kotlinx.coroutines.sync.withPermit
import timber.log.Timber

/**
 * 下载 still 图片并将本地缓存路径写入 DB。
 */
internal suspend fun MediaScraper.cacheStill(sUrl: String, localPath: String) {
    downloadSemaphore.withPermit {
        try {
            val cached = imageCacheManager.cacheImage(sUrl, ImageType2.STILL)
            // A null cache result is skipped silently, unlike the logo download, which logs a
            // warning.
            if (cached != null) {
                repository.value.updateMediaArtwork(localPath, stillPath = cached)
                Timber.d("📸 [AsyncDownload] Still cached and updated DB: $sUrl -> $cached")
            }
        } catch (e: Exception) {
            ScrapeErrorHandler.propagateCancellation(e)
            Timber.w(e, "📸 [AsyncDownload] Still download failed: $sUrl")
        }
    }
}
