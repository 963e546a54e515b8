/*
 * Downloads one backdrop into the image cache and then writes the cached path to the repository
 * for the media at the local path. The download waits for a permit from the scraper's shared
 * semaphore. A null result or an exception only produces a warning and leaves the database row
 * untouched.
 */
package com.garretec.tv.data.scraper

import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.util.ImageType
import timber.log.Timber

private class AsyncBackdropDownloadLambda(
    private val artworkScraper: MediaScraper,
    private val backdropUrl: String,
    private val localPath: String
) {
    suspend operator fun invoke() {
        // 使用 artworkScraper 内的 semaphore 限制并发下载数
        artworkScraper.downloadSemaphore.acquire()
        try {
            val result = artworkScraper.imageCacheManager.cacheImage(backdropUrl, ImageType.BACKDROP)
            if (result != null) {
                // 下载成功后将背景图路径写入数据库
                artworkScraper.repository.updateBackdropPath(localPath, backdropPath = result)
                Timber.d("📸 [AsyncDownload] Backdrop DB updated: localPath=$localPath, backdropPath=$result")
            } else {
                Timber.w("📸 [AsyncDownload] Backdrop download returned null: $backdropUrl")
            }
        } catch (e: Exception) {
            ScrapeErrorHandler.propagateCancellation(e)
            Timber.w(e, "📸 [AsyncDownload] Backdrop download failed: url=$backdropUrl, localPath=$localPath")
        } finally {
            // Releasing in finally returns the permit after success, a null result or an
            // exception, so later downloads waiting on the semaphore are not blocked.
            artworkScraper.downloadSemaphore.release()
        }
    }
}
