/*
 * Runs a reasoning phase over queued items, at most two at a time on the IO dispatcher, with each
 * item also gated by the scraper's semaphore and active-task counter. For each item not skipped by
 * cancellation, it resolves the media, reports the result through onProgress, and adds the outcome
 * to the success, local-fallback or fail counter passed in by the caller. Queue waits are
 * collected and summarised in the log once every item has finished.
 */
package com.garretec.tv.data.scraper

import com.garretec.tv.util.mapConcurrently
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Reasoning 队列执行器：以固定并发度（2）调度队列条目，
 * 统计成功、失败、本地回退次数以及排队等待时间。
 */
class ReasoningQueueRunner(
    private val reasoningQueueItems: List<MediaScraper.ReasoningQueueItem>,
    private val reasoningPhaseTimeoutMs: Long,
    private val successCount: AtomicInteger,
    private val failCount: AtomicInteger,
    private val localFallbackCount: AtomicInteger,
    private val queueWaitSamples: ConcurrentLinkedQueue<Long>,
    private val scraper: MediaScraper,
    private val isCancelled: () -> Boolean,
    private val reasoningPhaseStartMs: Long,
    private val sourceId: String,
    private val onProgress: suspend (filePath: String, result: ScrapeResult) -> Boolean
) {
    /**
     * The result is always true when scheduling finishes; cancellation only skips items and does
     * not change it.
     */
    suspend fun run(): Boolean = coroutineScope {
        Timber.i(
            "[Phase2] Queue scheduling start: total=%d concurrency=%d timeout=%dms",
            reasoningQueueItems.size,
            2,
            reasoningPhaseTimeoutMs
        )

        withContext(Dispatchers.IO) {
            // withIndex keeps each item's position for the 1-based log numbers, and items beyond
            // the concurrency of 2 wait here before they reach the semaphore.
            reasoningQueueItems.withIndex().toList().mapConcurrently(
                concurrency = 2,
                dispatcher = Dispatchers.IO
            ) { (idx, item) ->
                if (isCancelled()) return@mapConcurrently
                Timber.i(
                    "[Phase2][Queue] Enqueued %d/%d file=%s active=%d",
                    idx + 1,
                    reasoningQueueItems.size,
                    item.fileName,
                    scraper.activeReasoningTasks.get()
                )
                scraper.reasoningSemaphore.withPermit {
                    // Cancellation is checked again after the permit is acquired, because waiting
                    // for it can take a while; a skipped item touches no counter or sample.
                    if (isCancelled()) return@withPermit
                    // Wait is measured from the phase start rather than from enqueue time, so a
                    // phase starting at 1000 with the permit granted at 4500 records 3500ms.
                    val queueWaitMs = System.currentTimeMillis() - reasoningPhaseStartMs
                    queueWaitSamples.add(queueWaitMs)
                    val activeAfterDequeue = scraper.activeReasoningTasks.incrementAndGet()
                    Timber.i(
                        "[Phase2][Queue] dequeue idx=%d/%d file=%s queueWait=%dms priority=%d active=%d/%d",
                        idx + 1,
                        reasoningQueueItems.size,
                        item.fileName,
                        queueWaitMs,
                        item.priorityScore,
                        activeAfterDequeue,
                        2
                    )
                    try {
                        val result = scraper.resolveMedia(item.path, sourceId)
                        val progressOk = onProgress(item.path, result)
                        // A false onProgress counts as a failure even when tmdbId is set, and
                        // tmdbId takes precedence over a FILE_PARSING source; an exception from
                        // resolveMedia or onProgress leaves all three counters unchanged.
                        if (progressOk && result.tmdbId != null) {
                            successCount.incrementAndGet()
                        } else if (progressOk && result.source == ScrapeSource.FILE_PARSING) {
                            localFallbackCount.incrementAndGet()
                        } else {
                            failCount.incrementAndGet()
                        }
                    } finally {
                        // Runs even when resolution throws, keeping the active count balanced with
                        // the increment made at dequeue.
                        val activeAfterRelease = scraper.activeReasoningTasks.decrementAndGet()
                        Timber.i(
                            "[Phase2][Queue] Released %d/%d file=%s active=%d/%d",
                            idx + 1,
                            reasoningQueueItems.size,
                            item.fileName,
                            activeAfterRelease,
                            2
                        )
                    }
                }
            }
        }

        Timber.i(
            "[Phase2] Queue scheduling complete: success=%d failed=%d localFallback=%d",
            successCount.get(),
            failCount.get(),
            localFallbackCount.get()
        )

        // The sample queue belongs to the caller, so any samples it already held are included in
        // these statistics.
        val samples = queueWaitSamples.toList()
        if (samples.isNotEmpty()) {
            val avgWait = samples.average().toLong()
            // The Elvis fallback never applies here, because the list was checked as non-empty.
            val maxWait = samples.maxOrNull() ?: 0L
            val p50 = scraper.percentileValue(samples, 0.50)
            val p90 = scraper.percentileValue(samples, 0.90)
            Timber.i(
                "[Phase2] Queue summary avgWait=%dms maxWait=%dms p50Wait=%dms p90Wait=%dms",
                avgWait,
                maxWait,
                p50,
                p90
            )
        }
        true
    }
}
