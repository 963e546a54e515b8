/*
 * Caches a still image as ImageType2.STILL and writes the new path to the media record for
 * localPath; a null result is skipped without a log line.
 */
package com.garretec.tv.data.scraper

import timber.log.Timber
import com.garretec.tv.util.ImageType2

internal suspend fun MediaScraper.refreshStill(sUrl: String, localPath: String) {
    downloadSemaphore.acquire()
    try {
        val stillPath = imageCacheManager.cacheImage(sUrl, ImageType2.STILL)
        if (stillPath != null) {
            repository.value.updateMediaArtwork(localPath, stillPath = stillPath)
            Timber.d("📸 [AsyncDownload] Still cached and updated DB: $sUrl -> $stillPath")
        }
    } catch (e: Exception) {
        ScrapeErrorHandler.propagateCancellation(e)
        Timber.w(e, "📸 [AsyncDownload] Still download failed: $sUrl")
    } finally {
        // Returning the permit here keeps the semaphore balanced whatever the outcome.
        downloadSemaphore.release()
    }
}
