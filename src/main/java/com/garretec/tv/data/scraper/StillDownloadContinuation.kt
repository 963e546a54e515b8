/*
 * Caches a still image and stores its path on the media record for localPath, limited by the
 * shared downloadSemaphore; a null result changes nothing.
 */
package com.garretec.tv.data.scraper

import timber.log.Timber
import com.garretec.tv.util.ImageType

internal suspend fun MediaScraper.downloadStill(sUrl: String, localPath: String) {
    downloadSemaphore.acquire()
    try {
        val stillPath = imageCacheManager.cacheImage(sUrl, ImageType.STILL)
        if (stillPath != null) {
            repository.value.updateMediaArtwork(localPath, stillPath = stillPath)
            Timber.d("📸 [AsyncDownload] Still cached and updated DB: $sUrl -> $stillPath")
        }
    } catch (e: Exception) {
        // Exceptions that come back from propagateCancellation are logged, not rethrown.
        ScrapeErrorHandler.propagateCancellation(e)
        Timber.w(e, "📸 [AsyncDownload] Still download failed: $sUrl")
    } finally {
        downloadSemaphore.release()
    }
}
