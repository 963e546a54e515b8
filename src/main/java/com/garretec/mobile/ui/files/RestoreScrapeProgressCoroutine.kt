/*
 * Rebuilds each media source's scrape progress from stored counts and publishes it as scan state.
 * It restarts a progress or scrape job for sources that still have work, and skips sources with no
 * active, completed or skipped media. Errors are logged and swallowed, except cancellation.
 */
package com.garretec.mobile.ui.files

import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.ScrapePhase
import kotlinx.coroutines.CancellationException
import timber.log.Timber

internal suspend fun FilesViewModel.restoreScrapeProgress(sources: List<MediaSourceEntity>) {
    try {
        if (sources.isEmpty()) {
            return
        }
        Timber.d("🔄 [RESTORE] 检查 ${sources.size} 个媒体源的刮削状态")

        for (source in sources) {
            val stats = localMediaRepository.hasMediaForSource(source.id)
            // Because all-zero sources stop here, the later scrapingStatus case with zero active
            // and completed counts is reached only when skippedCount is above zero.
            if (stats.totalActiveCount <= 0 && stats.completedCount <= 0 && stats.skippedCount <= 0) {
                continue
            }

            val hasActiveWork = stats.pendingCount > 0 ||
                stats.reasoningPendingCount > 0 ||
                stats.reasoningInProgressCount > 0
            val hasInFlightWork = hasActiveWork ||
                (source.scrapingStatus == 1 && stats.totalActiveCount == 0 && stats.completedCount == 0)
            val shouldMonitor = hasInFlightWork
            val isInitialScraping = !hasActiveWork

            // Phases are checked from latest to earliest. For example, reasoningInProgress 2 with
            // pending 5 gives REASONING, while pending 0 with reasoningPending 3 gives FAST_DONE.
            val scrapePhase = when {
                stats.reasoningInProgressCount > 0 -> ScrapePhase.REASONING
                stats.pendingCount > 0 -> ScrapePhase.FAST
                stats.reasoningPendingCount > 0 -> ScrapePhase.FAST_DONE
                else -> ScrapePhase.COMPLETE
            }

            // Scraping only while work is in flight: a finished source can be scanned again.
            updateSourceState(source.id, ScanState(
                isScraping = hasInFlightWork,
                pendingCount = stats.pendingCount,
                successCount = stats.successCount,
                failedCount = stats.failedCount,
                skippedCount = stats.skippedCount,
                totalCount = stats.totalActiveCount,
                scrapePhase = scrapePhase,
                reasoningPendingCount = stats.reasoningPendingCount,
                reasoningInProgressCount = stats.reasoningInProgressCount
            ))

            // Runs when the stored status still reads 1 but no pending or reasoning work remains.
            // A failed update is only logged, so the remaining sources are still processed.
            if (!hasActiveWork && source.scrapingStatus == 1) {
                runCatching {
                    mediaSourceRepository.updateSourceScanProgress(
                        sourceId = source.id,
                        processed = stats.completedCount,
                        total = 2
                    )
                }.onFailure { error ->
                    Timber.w(error, "🔄 [RESTORE] Failed to self-heal scrapingStatus for source=${source.id}")
                }
            }

            if (shouldMonitor) {
                val existingJob = scrapeProgressJobs[source.id]
                // Leaving a still-active job in place keeps one monitor per source when restore
                // runs again.
                if (existingJob == null || !existingJob.isActive) {
                    Timber.i("🔄 [RESTORE] 恢复刮削进度监听: source=${source.id}, pending=${stats.pendingCount}, reasoningPending=${stats.reasoningPendingCount}, reasoningInProgress=${stats.reasoningInProgressCount}")
                    // When fast work is done and only reasoning is pending, the scrape job is
                    // started rather than the progress job.
                    if (stats.reasoningPendingCount > 0 && stats.pendingCount == 0) {
                        startScrapeJob(source.id)
                    } else {
                        startScrapeProgressJob(source.id)
                    }
                }
            }
        }
    } catch (e: CancellationException) {
        // This catch comes first because CancellationException is an Exception subclass, and the
        // broad catch below would otherwise swallow coroutine cancellation.
        throw e
    } catch (e: Exception) {
        Timber.e(e, "🔄 [RESTORE] 恢复刮削进度监听失败")
    }
}
