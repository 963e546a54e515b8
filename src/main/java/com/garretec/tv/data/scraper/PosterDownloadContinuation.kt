/*
 * Caches a poster image and writes its cached path to the media record keyed by localPath, holding
 * one permit of the scraper's shared downloadSemaphore throughout; a null cache result is logged
 * and leaves the record unchanged.
 */
package com.garretec.tv.data.scraper

import timber.log.Timber
import com.garretec.tv.util.ImageType

internal suspend fun MediaScraper.downloadPoster(posterUrl: String, localPath: String) {
    downloadSemaphore.acquire()
    try {
        val posterPath = imageCacheManager.cacheImage(posterUrl, ImageType.POSTER)
        if (posterPath == null) {
            Timber.w("📸 [AsyncDownload] Poster download returned null: $posterUrl")
        } else {
            repository.value.updateMediaArtwork(localPath, posterPath = posterPath)
            Timber.d("📸 [AsyncDownload] Poster DB updated: localPath=$localPath, posterPath=$posterPath")
        }
    } catch (e: Exception) {
        ScrapeErrorHandler.propagateCancellation(e)
        Timber.w(e, "📸 [AsyncDownload] Poster download failed: url=$posterUrl, localPath=$localPath")
    } finally {
        // Released in finally, so thrown failures and null results still return the permit.
        downloadSemaphore.release()
    }
}
