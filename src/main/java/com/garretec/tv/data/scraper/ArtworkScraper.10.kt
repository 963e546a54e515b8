package com.garretec.tv.data.scraper

import com.garretec.tv.data.database.entity.ScrapePhase
import com.garretec.tv.data.database.entity.ScrapeStatus
import com.garretec.tv.data.repository.LocalMediaRepository
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlin.Lazy

class ArtworkScraper(
    private val repository: Lazy<LocalMediaRepository>,
) {
    companion object {
        // reasoningPrefilterEnabled: when on, FAILED files go through preFilterFileNames
        // before reasoning; dropped files are saved with a local fallback instead.
        @Volatile
        var reasoningPrefilterEnabled = false

        // reasoningPriorityQueueEnabled: when on, the reasoning queue is sorted by score.
        @Volatile
        var reasoningPriorityQueueEnabled = false
    }

    /**
     * Scrape pipeline with separated Phase 1 (Fast Scraping) and Phase 2 (Reasoning).
     *
     * Phase 1 — Fast Scraping:
     *   - Batch scrape of the given files
     *
     * After Phase 1:
     *   - If no files FAILED → skip Phase 2, scraping complete
     *   - If some files FAILED → proceed to Phase 2
     *
     * Phase 2 — Reasoning:
     *   - [reasoningPrefilterEnabled] → filters FAILED files before reasoning
     *   - [reasoningPriorityQueueEnabled] → orders kept files by score
     *   - Remaining FAILED files are set to ScrapeStatus.REASONING and reasoned about
     *   - 30-minute (1,800,000ms) timeout; files still pending then are marked as timed out
     *
     * Timer starts at the beginning of Phase 1.
     *
     * Status transitions:
     *     FAILED → REASONING (Phase 2 started)
     */
    suspend fun scrapeFiles(
        sourceId: String,
        fileNames: List<String>,
        phaseUpdater: suspend (ScrapePhase) -> Unit,
        reasoningResultPersister: suspend (String, ScrapeResult) -> Boolean,
        cancelChecker: () -> Boolean,
    ) {
        // Start time for the whole run, used for totalElapsed in the Phase 2 summary.
        val phase1Start = System.currentTimeMillis()
        Timber.i("[Phase1] Fast scraping ${fileNames.size} files")
        phaseUpdater(ScrapePhase.FAST)

        // ── Phase 1: Fast Scraping ──
        if (fileNames.isNotEmpty()) {
            batchScrape(fileNames, sourceId, reasoningResultPersister)
        }
        // Cancellation is checked only once the whole batch has finished; returning here leaves
        // the phase at FAST.
        if (cancelChecker()) {
            Timber.i("[Phase1] Cancelled by user")
            return
        }

        val phase1 = repository.value.hasMediaForSource(sourceId)

        // No failed files after Phase 1 — skip reasoning
        if (phase1.failedCount == 0) {
            Timber.i("[Phase1] All success, skipping reasoning")
            phaseUpdater(ScrapePhase.COMPLETE)
            return
        }

        // ── Phase 2: Reasoning ──
        phaseUpdater(ScrapePhase.FAST_DONE)
        kotlinx.coroutines.delay(1500)

        // Get all FAILED files from this source
        val allFailed = repository.value.scrapeMedia(sourceId)
        // Counters for files dropped by the prefilter
        val droppedLocalFallback = AtomicInteger(0)
        val droppedFailed = AtomicInteger(0)

        // The file list can still be empty even when failedCount was nonzero; the phase is then
        // closed as COMPLETE.
        if (allFailed.isEmpty()) {
            Timber.i("[Phase2] No failed files")
            phaseUpdater(ScrapePhase.COMPLETE)
            return
        }

        // ── Optional: Pre-filter ──
        val (prefiltered, droppedCandidates) = if (reasoningPrefilterEnabled) {
            preFilterFileNames(allFailed, sourceId)
        } else {
            val candidates = allFailed.map { path ->
                val cloudFileName = resolveCloudFileName(path, sourceId)
                FileNameCandidate(path, cloudFileName, true, "prefilter_disabled", estimateConfidence(cloudFileName).first)
            }
            Timber.i(
                "[Phase2][PreFilter] summary total=%d drop=0 keep=%d (disabled)",
                allFailed.size,
                candidates.size,
            )
            candidates to emptyList<FileNameCandidate>()
        }

        // Dropped files are saved right away, parsed locally or with a fallback result
        for (candidate in droppedCandidates) {
            val media = parseFileName(candidate.path, null)
                ?: buildLocalFallback(candidate.path, sourceId, "PreFilter dropped: " + candidate.reason)
            val saved = reasoningResultPersister(candidate.path, media)
            // Only a saved result parsed from the file name counts as a local fallback; anything
            // else, including a failed save, counts as failed.
            if (saved && media.source == ScrapeSource.FILE_PARSING) {
                droppedLocalFallback.incrementAndGet()
            } else {
                droppedFailed.incrementAndGet()
            }
        }

        // Build queue items with confidence scores
        val candidatePairs = prefiltered.map { candidate ->
            val (score, bucket) = estimateConfidence(candidate.fileName)
            ReasoningQueueItem(
                path = candidate.path,
                fileName = candidate.fileName,
                score = score,
                bucket = bucket,
            )
        }

        // Sort by score when the priority queue is on, else keep the original order
        val remainingCandidates = if (reasoningPriorityQueueEnabled) {
            // sortedByDescending is stable, so files with equal scores keep their original
            // relative order.
            candidatePairs.sortedByDescending { it.score }
        } else candidatePairs

        if (reasoningPriorityQueueEnabled) {
            for (item in remainingCandidates) {
                Timber.i(
                    "[Phase2][Queue] priority file=%s score=%d bucket=%s",
                    item.fileName,
                    item.score,
                    item.bucket,
                )
            }
        } else {
            Timber.i(
                "[Phase2][Queue] priority disabled, preserving original order size=%d",
                remainingCandidates.size,
            )
        }

        if (remainingCandidates.isEmpty()) {
            Timber.i("[Phase2] No reasoning candidates after prefilter, complete directly")
            phaseUpdater(ScrapePhase.COMPLETE)
            return
        }

        Timber.i("[Phase2] Reasoning for ${remainingCandidates.size} filtered files (rawFailed=${allFailed.size}, dropped=${droppedCandidates.size})")
        phaseUpdater(ScrapePhase.REASONING)
        Timber.i("[Phase2] Status change: ${remainingCandidates.size} files FAILED -> REASONING")
        // Transition FAILED → REASONING via status update
        for (candidate in remainingCandidates) {
            repository.value.updateScrapeStatus(
                candidate.path,
                sourceId,
                ScrapeStatus.REASONING,
            )
        }

        try {
            val batchSuccess = java.util.concurrent.atomic.AtomicInteger(0)
            val stillFailed = java.util.concurrent.atomic.AtomicInteger(0)
            val reasoningLocalFallback = AtomicInteger(0)
            val processed = ConcurrentLinkedQueue<Long>()
            val queueStartTime = System.currentTimeMillis()
            // 1_800_000 ms is 30 minutes; the same value bounds withTimeoutOrNull and is passed to
            // runReasoningQueue with queueStartTime.
            val timeoutMs = 1_800_000L

            val finished = withTimeoutOrNull(timeoutMs) {
                runReasoningQueue(
                    remainingCandidates,
                    timeoutMs,
                    batchSuccess,
                    stillFailed,
                    reasoningLocalFallback,
                    processed,
                    cancelChecker,
                    queueStartTime,
                    sourceId,
                    reasoningResultPersister,
                )
            }
            // withTimeoutOrNull yields null when the 30 minutes elapse; any result other than true
            // is handled as a timeout, and every queued path is passed to markReasoningFailed.
            if (finished != true) {
                Timber.w("[Phase2] Reasoning phase TIMEOUT after ${timeoutMs}ms")
                markReasoningFailed(sourceId, remainingCandidates.map { it.path }, "timeout")
            }

            // Cancellation seen after the queue also restores the queued statuses, without
            // reaching COMPLETE or the summary.
            if (cancelChecker()) {
                withContext(NonCancellable) {
                    recoverReasoningStatus(remainingCandidates, sourceId)
                }
                Timber.i("[Phase2] Cancelled by user after reasoning phase")
                return
            }
            phaseUpdater(ScrapePhase.COMPLETE)

            val totalElapsed = System.currentTimeMillis() - phase1Start
            val success = batchSuccess.get()
            // Dropped files are folded into the totals, so the summary covers all failed files and
            // not just the reasoned ones.
            val failed = stillFailed.get() + droppedFailed.get()
            val localFallback = reasoningLocalFallback.get() + droppedLocalFallback.get()
            val handled = success + failed
            // totalElapsed runs from the start of Phase 1, so it includes fast scraping and the
            // 1.5 s pause. For example, 60000 ms over 25 successes and 5 failures gives 2000 ms.
            // Local fallbacks are not in the divisor.
            val avgDuration = if (handled > 0) totalElapsed / handled else 0L
            Timber.i("[Phase2] SUMMARY: total=${allFailed.size}, dropped=${droppedCandidates.size}, reasoning=${remainingCandidates.size}, success=$success, failed=$failed, localFallback=$localFallback, avgDuration=${avgDuration}ms, totalElapsed=${totalElapsed}ms")
        } catch (e: CancellationException) {
            // Coroutine cancellation arrives here, since the coroutine CancellationException is
            // this JVM class. Recovery runs under NonCancellable because suspend calls in a
            // cancelled coroutine would throw at once; the exception is rethrown so cancellation
            // still propagates.
            withContext(NonCancellable) {
                recoverReasoningStatus(remainingCandidates, sourceId)
            }
            throw e
        } catch (e: Exception) {
            // Other failures are reported, have the REASONING statuses recovered, and are rethrown
            // to the caller.
            reportScrapeError(e)
            withContext(NonCancellable) {
                recoverReasoningStatus(remainingCandidates, sourceId)
            }
            throw e
        }
    }

}
