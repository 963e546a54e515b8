package com.garretec.tv.data.scraper

import Z8.a_2
import com.garretec.tv.util.ImageType2

internal suspend fun MediaScraper.downloadPoster(posterUrl: String, localPath: String) {
    // Taken before try so finally releases only a permit this call holds.
    downloadSemaphore.acquire()
    try {
        val posterPath = imageCacheManager.cacheImage(posterUrl, ImageType2.POSTER)
        // Unlike stills, a null result is logged and the database is left unchanged.
        if (posterPath == null) {
            a_2.a.w("📸 [AsyncDownload] Poster download returned null: $posterUrl")
        } else {
            repository.value.updateMediaArtwork(localPath, posterPath = posterPath)
            a_2.a.d("📸 [AsyncDownload] Poster DB updated: localPath=$localPath, posterPath=$posterPath")
        }
    } catch (e: Exception) {
        ErrorReporter.propagateCancellation(e)
        a_2.a.w(e, "📸 [AsyncDownload] Poster download failed: url=$posterUrl, localPath=$localPath")
    } finally {
        downloadSemaphore.release()
    }
}
