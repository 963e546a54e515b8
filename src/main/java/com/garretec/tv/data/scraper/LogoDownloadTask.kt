/*
 * Downloads a logo into the image cache and stores the cached path on the database entry for
 * localPath. A null cache result is logged as a warning. A thrown exception is passed to
 * ScrapeErrorHandler and then logged. Neither case writes to the DB.
 */
package com.garretec.tv.data.scraper

import com.garretec.tv.util.ImageType
import kotlinx.coroutines.sync.withPermit
import timber.log.Timber

/**
 * 下载并缓存 Logo 图片，然后更新 DB。
 */
internal suspend fun MediaScraper.downloadLogo(url: String, localPath: String) {
    // The permit covers both the download and the DB write, so no more of these run at once than
    // the semaphore's permit count.
    downloadSemaphore.withPermit {
        try {
            Timber.d("📸 [AsyncDownload] Starting logo download: $url")
            val logoPath = imageCacheManager.cacheImage(url, ImageType.LOGO)
            if (logoPath != null) {
                Timber.d("📸 [AsyncDownload] Logo downloaded successfully: $url -> $logoPath")
                repository.value.updateMediaArtwork(localPath, logoPath = logoPath)
                Timber.d("📸 [AsyncDownload] DB updated: localPath=$localPath, logoPath=$logoPath")
            } else {
                Timber.w("📸 [AsyncDownload] Logo download returned null: $url")
            }
        } catch (e: Exception) {
            ScrapeErrorHandler.propagateCancellation(e)
            Timber.w(e, "📸 [AsyncDownload] Logo download failed: url=$url, localPath=$localPath, error=${e.message}")
        }
    }
}
