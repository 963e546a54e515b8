package com.garretec.tv.data.scanner

import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.scraper.VideoFilter
import timber.log.Timber

/**
 * 把本源所有 PENDING 文件 drain 到刮削队列；`drainingSources` 防止同源重复 drain（其间的请求记在
 * `drainRequests`，本次结束后再 drain 一次）。
 */
suspend fun MediaScanCoordinator.scrapeDrain(source: MediaSourceEntity) {
    // add returns false while this source is already draining, so a concurrent second call returns
    // at once.
    if (!drainingSources.add(source.id)) {
        // The running drain took its PENDING list before this request's files were saved (the
        // next scope of a scan): it drains once more when it is done.
        drainRequests.add(source.id)
        Timber.i("[SCRAPE_DRAIN] sourceId=%s drain already running, drains again when done", source.id)
        return
    }
    try {
        val pendingFiles = mediaDao.getPendingScrapeFiles(source.id)
        if (pendingFiles.isEmpty()) {
            Timber.i("[SCRAPE_DRAIN] sourceId=%s no PENDING files, nothing to drain", source.id)
            return
        }

        // 过滤不可刮削文件（按 mediaType/fileSize）
        val scrapeable = pendingFiles.filter { VideoFilter.isPlayableEntity(it) }
        if (scrapeable.isEmpty()) {
            Timber.w(
                "[SCRAPE_DRAIN] sourceId=%s has %d PENDING files but none scrapeable (filtered by mediaType/fileSize)",
                source.id,
                pendingFiles.size,
            )
            return
        }

        val paths = scrapeable.map { it.localPath }
        Timber.i("[SCRAPE_DRAIN] sourceId=%s draining %d/%d PENDING files into scrape batch sample='%s'", source.id, paths.size, pendingFiles.size, paths.take(3).joinToString(" | "))

        try {
            localMediaRepository.findMediaByIds(paths, source.id)
            Timber.i("[SCRAPE_DRAIN] sourceId=%s drain batch completed for %d files", source.id, paths.size)
        } catch (e: Exception) {
            Timber.w(e, "[SCRAPE_DRAIN] sourceId=%s drain batch failed: %s", source.id, e.message)
        }
    } finally {
        // Runs on every exit, including the early empty returns, so later drains of this source
        // are not blocked; a request made meanwhile is served now.
        drainingSources.remove(source.id)
        if (drainRequests.remove(source.id)) scrapeDrain(source)
    }
}
