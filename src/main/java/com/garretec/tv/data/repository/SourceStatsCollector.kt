/*
 * Counts scrape outcomes for one source's visible files. It reads them through the media DAO,
 * keeps the playable ones, tallies each scrape status among those and returns the totals as a
 * ScrapeStats value. Video-typed files that fail the playability check are counted separately.
 */
package com.garretec.tv.data.repository

import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.ScrapeStatus
import com.garretec.tv.data.scraper.VideoFilter

internal class SourceStatsCollector(
    private val repository: LocalMediaRepositoryImpl,
    private val sourceId: String,
) {
    suspend operator fun invoke(): LocalMediaRepository.ScrapeStats {
        // Hidden files are dropped first, so neither the status tallies nor failedPlayable include
        // them.
        val files = repository.database.mediaDao().getFilesBySourceId(sourceId).filter { !it.isHidden }
        
        val videoFiles = files.filter { VideoFilter.isPlayableEntity(it) }
        // Video-typed entries that are not playable
        val failedPlayable = files.count { 
            (it.mediaType == "video" || it.mediaType == "movie" || it.mediaType == "tv") && !VideoFilter.isPlayableEntity(it) 
        }
        
        var pending = 0
        var success = 0
        var failed = 0
        var reasoning = 0
        var reasoningFailed = 0
        
        for (v in videoFiles) {
            // Any status outside these five falls to else and is left out of every tally.
            when (v.scrapeStatus) {
                ScrapeStatus.PENDING -> pending++
                ScrapeStatus.SUCCESS -> success++
                ScrapeStatus.FAILED -> failed++
                ScrapeStatus.REASONING -> reasoning++
                ScrapeStatus.REASONING_FAILED -> reasoningFailed++
                else -> {}
            }
        }

        // Third value counts all failures, fourth only plain FAILED entries
        return LocalMediaRepository.ScrapeStats(
            pending,
            success,
            failed + reasoningFailed,
            failed,
            reasoning,
            failedPlayable
        )
    }
}
