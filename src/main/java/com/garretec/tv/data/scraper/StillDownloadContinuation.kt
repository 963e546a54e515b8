package com.garretec.tv.data.scraper

import Z8.a_2
import com.garretec.tv.util.ImageType2

internal suspend fun MediaScraper.downloadStill(sUrl: String, localPath: String) {
    // Acquired before try so a cancelled acquire never releases an unheld permit.
    downloadSemaphore.acquire()
    try {
        val stillPath = imageCacheManager.cacheImage(sUrl, ImageType2.STILL)
        // Null leaves the stored artwork untouched.
        if (stillPath != null) {
            repository.value.updateMediaArtwork(localPath, stillPath = stillPath)
            a_2.a.d("📸 [AsyncDownload] Still cached and updated DB: $sUrl -> $stillPath")
        }
    } catch (e: Exception) {
        ErrorReporter.propagateCancellation(e)
        a_2.a.w(e, "📸 [AsyncDownload] Still download failed: $sUrl")
    } finally {
        downloadSemaphore.release()
    }
}
