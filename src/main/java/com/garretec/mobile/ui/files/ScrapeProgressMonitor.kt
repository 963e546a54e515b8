/*
 * Polls the scrape progress of one media source and copies the repository counts into the view
 * model's ScanState for that source. Each pass reads the stats and the last state and writes a
 * refreshed state. It then either hands a finished fast pass over to a new scrape job, or writes a
 * final completed state and records progress on the source, or waits and polls again. Failed reads
 * are logged and retried, and cancellation is rethrown.
 */
package com.garretec.mobile.ui.files

import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.ScrapePhase
import com.garretec.tv.data.repository.LocalMediaRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import timber.log.Timber

/**
 * Runs as a coroutine body; the scope is used only to stop polling once it is no longer active.
 */
internal class ScrapeProgressMonitor(
    private val sourceId: String,
    private val viewModel: FilesViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        Timber.i(
            "\uD83D\uDD04 [SCRAPE_PROGRESS] 开始监听刮削进度: sourceId=" + this.sourceId
        )
        // isActive is checked only at the top of each pass; a cancel during a delay arrives as a
        // CancellationException instead.
        while (scope.isActive) {
            try {
                val stats: LocalMediaRepository.ScrapeStats =
                    viewModel.localMediaRepository.hasMediaForSource(this.sourceId)
                val lastState: ScanState? =
                    viewModel._uiState.value.scanStates[this.sourceId]
                val source: MediaSourceEntity? =
                    viewModel.mediaSourceRepository.getSourceById(this.sourceId)
                val scrapingStatus: Int = source?.scrapingStatus ?: 0
                Timber.d(
                    "\uD83D\uDD04 [SCRAPE_PROGRESS] 更新进度: 成功 " + stats.successCount + " / 失败 " + stats.failedCount + " / 跳过 " + stats.skippedCount + " / 剩余 " + stats.pendingCount + " / 待推理 " + stats.reasoningPendingCount + " / 推理中 " + stats.reasoningInProgressCount
                )
                // A copy keeps fields such as scrapePhase and newCount and sets scraping to true.
                // Only the first poll builds a fresh state, and that one has scraping set to true.
                val newState: ScanState = if (lastState != null) {
                    lastState.copy(
                        isScanning = false,
                        isDone = true,
                        isScraping = true,
                        pendingCount = stats.pendingCount,
                        successCount = stats.successCount,
                        failedCount = stats.failedCount,
                        skippedCount = stats.skippedCount,
                        totalCount = stats.totalActiveCount,
                        reasoningPendingCount = stats.reasoningPendingCount,
                        reasoningInProgressCount = stats.reasoningInProgressCount
                    )
                } else {
                    ScanState(
                        isScanning = false,
                        isDone = true,
                        isScraping = true,
                        pendingCount = stats.pendingCount,
                        successCount = stats.successCount,
                        failedCount = stats.failedCount,
                        skippedCount = stats.skippedCount,
                        totalCount = stats.totalActiveCount,
                        reasoningPendingCount = stats.reasoningPendingCount,
                        reasoningInProgressCount = stats.reasoningInProgressCount
                    )
                }
                viewModel.updateSourceState(this.sourceId, newState)
                // Fast pass left files for reasoning: hand over to the next scrape job
                if (stats.pendingCount == 0 && stats.reasoningPendingCount > 0 && ((lastState?.scrapePhase == ScrapePhase.FAST || lastState?.scrapePhase == ScrapePhase.FAST_DONE))) {
                    Timber.i("\uD83D\uDD04 [SCRAPE_PROGRESS] 检测到失败文件，准备进入推理阶段")
                    // lastState!! cannot fail here, because the condition above only passes with a
                    // non-null lastState.
                    viewModel.updateSourceState(
                        this.sourceId, lastState!!.copy(
                            scrapePhase = ScrapePhase.FAST_DONE
                        )
                    )
                    delay(1500L)
                    viewModel.startScrapeJob(this.sourceId)
                    // Leaving the loop here still removes the source's entry from
                    // scrapeProgressJobs below.
                    break
                }
                // Idle stats end the loop in every phase except REASONING; while reasoning, an
                // idle reading just keeps polling. A null lastState counts as not REASONING.
                if (stats.isIdle && lastState?.scrapePhase != ScrapePhase.REASONING) {
                    Timber.i(
                        "\uD83D\uDD04 [SCRAPE_PROGRESS] 刮削完成: 成功 " + stats.successCount + " / 失败 " + stats.failedCount + " / 跳过 " + stats.skippedCount
                    )
                    // newCount is the only field carried over from the last state; the fresh
                    // ScanState drops the others, and the phase becomes COMPLETE.
                    val newCount: Int = lastState?.newCount ?: 0
                    viewModel.updateSourceState(
                        this.sourceId, ScanState(
                            isScanning = false,
                            isDone = true,
                            newCount = newCount,
                            isScraping = false,
                            isScrapeDone = true,
                            pendingCount = 0,
                            successCount = stats.successCount,
                            failedCount = stats.failedCount,
                            skippedCount = stats.skippedCount,
                            totalCount = stats.totalActiveCount,
                            scrapePhase = ScrapePhase.COMPLETE,
                            reasoningPendingCount = 0,
                            reasoningInProgressCount = 0
                        )
                    )
                    val sourceId = this.sourceId
                    // A failure to save progress is only logged; the loop still breaks, so the UI
                    // state stays complete.
                    runCatching {
                        viewModel.mediaSourceRepository.updateSourceScanProgress(
                            sourceId = sourceId,
                            processed = stats.completedCount,
                            total = 2
                        )
                    }.onFailure {
                        Timber.w(
                            it,
                            "\uD83D\uDD04 [SCRAPE_PROGRESS] Failed to mark source as scrape done: " + sourceId
                        )
                    }
                    break
                }
                // Waits 500 ms before the next poll; after an error the catch branch waits 1000 ms
                // instead.
                delay(500L)
            } catch (e: CancellationException) {
                // CancellationException is an Exception, so without this rethrow the generic catch
                // below would swallow cancellation and keep the loop running.
                Timber.d(
                    "\uD83D\uDD04 [SCRAPE_PROGRESS] 进度监听被取消: sourceId=" + this.sourceId
                )
                throw e
            } catch (e: Exception) {
                Timber.e(
                    e,
                    "\uD83D\uDD04 [SCRAPE_PROGRESS] 获取统计数据失败"
                )
                // Backs off one second after a failed read, then retries while the scope is
                // active.
                delay(1000L)
            }
        }
        // Reached only when the loop ends by break or by the scope turning inactive; a rethrown
        // cancellation leaves the function before this removal.
        viewModel.scrapeProgressJobs.remove(this.sourceId)
    }
}
