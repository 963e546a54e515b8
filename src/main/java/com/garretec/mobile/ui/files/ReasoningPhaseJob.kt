/*
 * Runs the AI reasoning pass for one source and decides what happens next. The scraper is handed a
 * callback that writes each result to the database. Afterwards the code reads the source's overall
 * progress from the database and updates a per-source counter of consecutive passes that had
 * deferrals. It then either shows an in-progress state and restarts the scrape job after a delay,
 * or shows a final COMPLETE state. An unexpected exception also restarts the job after 3 s. Every
 * exit path removes the source from `scrapeJobs`.
 */
package com.garretec.mobile.ui.files

import com.garretec.tv.data.database.entity.ScrapePhase
import com.garretec.tv.data.database.entity.ScrapeStatus
import com.garretec.tv.data.scraper.ScrapeResult
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import timber.log.Timber

/**
 * 推理阶段：调用刮削器完成 AI 推理并持久化结果。
 *
 * - 成功、延期、失败的文件分别写入数据库。
 * - 结束后读取整体进度：仍有待推理文件时延迟后自动重试，否则收尾为完成状态。
 * - 断路器：若连续超过 3 轮均有文件因 AI 冷却被延期，停止本次自动重试。
 */
internal suspend fun kotlinx.coroutines.CoroutineScope.runReasoningPhase(
    sourceId: String,
    controller: FilesViewModel
) {
    // 本次 pass 内被 AI 冷却跳过的文件计数与最早恢复时间戳
    val aiDeferredCount = AtomicInteger(0)
    // Long.MAX_VALUE means no deferred result reported a retry time. The delay calculation below
    // treats that case as a 60 s wait.
    val aiEarliestRetryAt = AtomicLong(Long.MAX_VALUE)
    try {
        Timber.i("🔄 [REASONING] 启动推理阶段: sourceId=$sourceId")

        // The callback picks one of three branches. A non-null tmdbId stores a full media entry, a
        // deferred result marks the file FAILED, and anything else marks it REASONING_FAILED. It
        // returns whether the database write succeeded, so any exception turns into false instead
        // of ending the pass.
        val persistCallback: suspend (String, ScrapeResult) -> Boolean = { videoPath, result ->
            if (result.tmdbId != null) {
                runCatching {
                    // The Boolean returned by insertMediaEntry becomes the callback's result for a
                    // matched file.
                    controller.localMediaRepository.insertMediaEntry(
                        mediaPath = videoPath,
                        sourceId = sourceId,
                        title = result.title,
                        overview = result.overview,
                        year = result.year,
                        tmdbId = result.tmdbId,
                        imdbId = result.imdbId,
                        posterPath = result.posterUrl,
                        backdropPath = result.backdropUrl,
                        logoPath = result.logoPath,
                        logoUrl = result.logoUrl,
                        stillPath = result.stillUrl,
                        mediaType = result.mediaType,
                        seasonNumber = result.season,
                        episodeNumber = result.episode,
                        seriesName = result.seriesName,
                        genres = result.genres,
                        tvdbId = result.tvdbId,
                        isDocumentary = result.isDocumentary,
                        runtimeMinutes = result.runtimeMinutes,
                        tagline = result.tagline,
                        productionCompaniesJson = result.productionCompaniesJson,
                        productionCountries = result.productionCountries,
                        status = result.status,
                        originalLanguage = result.originalLanguage,
                        trailersJson = result.trailersJson,
                        tmdbRating = result.tmdbRating,
                        tmdbVoteCount = result.tmdbVoteCount,
                        actorsJson = result.actorsJson,
                        directorsJson = result.directorsJson,
                    )
                }.getOrElse { e ->
                    Timber.e(e, "🔄 [REASONING] Failed to persist reasoning success: path=$videoPath")
                    false
                }
            } else if (result.aiDeferred) {
                // 推理阶段 AI 冷却跳过：记录延期并把文件标记为 FAILED
                aiDeferredCount.incrementAndGet()
                // Keeps the smallest retry timestamp seen in this pass. For example, results with
                // 1000 and then 500 leave 500. Results without a timestamp still count as deferred
                // but do not move it.
                result.aiRetryAtMs?.let { aiEarliestRetryAt.accumulateAndGet(it, ::minOf) }
                runCatching {
                    controller.localMediaRepository.updateScrapeStatus(videoPath, sourceId, ScrapeStatus.FAILED)
                    true
                }.getOrElse { e ->
                    Timber.e(e, "🔄 [REASONING] Failed to persist reasoning deferral: path=$videoPath")
                    false
                }
            } else {
                runCatching {
                    controller.localMediaRepository.updateScrapeStatus(videoPath, sourceId, ScrapeStatus.REASONING_FAILED)
                    true
                }.getOrElse { e ->
                    Timber.e(e, "🔄 [REASONING] Failed to persist reasoning failure: path=$videoPath")
                    false
                }
            }
        }

        // `cancelChecker` reads this coroutine's isActive, so cancelling the scope lets the
        // scraper stop between files.
        controller.tmdbScraper.scrapeFiles(
            sourceId = sourceId,
            fileNames = emptyList(),
            phaseUpdater = { phase ->
                controller.updateScanState(sourceId) { it.copy(scrapePhase = phase) }
            },
            reasoningResultPersister = persistCallback,
            cancelChecker = { !isActive }
        )

        // 从数据库读取整体进度
        val progressStats = controller.localMediaRepository.hasMediaForSource(sourceId)

        // 本次 pass 内因 AI 冷却被延期的文件数
        val deferredThisPass = aiDeferredCount.get()

        // 断路器：跟踪连续 deferral 轮数（跨 pass 内存计数，进程重启自然清零）。
        val prevRounds = if (deferredThisPass > 0) {
            // merge stores 1 on the first deferral pass and adds 1 on each following one,
            // returning the new count. A pass with no deferrals removes the entry and yields 0, so
            // only consecutive passes build up the count.
            controller.reasoningDeferralRounds.merge(sourceId, 1) { a, b -> a + b } ?: 1
        } else {
            controller.reasoningDeferralRounds.remove(sourceId)
            0
        }
        // The breaker needs both pending files and a count above 3, so it opens on the fourth
        // consecutive deferral pass. The log reports prevRounds - 1 rounds.
        val breakerOpen = progressStats.reasoningPendingCount > 0 && prevRounds > 3
        if (breakerOpen) {
            Timber.w(
                "🔄 [REASONING] AI 持续不可用，停止本次自动重试: sourceId=%s deferred=%d rounds=%d（文件保持 FAILED，下次扫描或手动重试会再处理）",
                sourceId, deferredThisPass, prevRounds - 1
            )
            // 重置计数
            controller.reasoningDeferralRounds.remove(sourceId)
        }

        // 仍有待推理文件且断路器未打开时，延迟后自动重试
        val needsRetry = progressStats.reasoningPendingCount > 0 && !breakerOpen
        // This runs when files are still pending and the breaker is closed. Otherwise control
        // falls to the final-state branch.
        if (needsRetry) {
            Timber.w("🔄 [REASONING] 推理阶段结束但仍有待推理文件，准备自动重试: sourceId=$sourceId, pending=${progressStats.reasoningPendingCount}")
            // 中间态：完成数使用数据库中的真实进度
            controller.updateScanState(sourceId) {
                // totalCount never shrinks here. With a total of 10, 6 completed and 3 pending, it
                // stays 10. With a total of 5, it rises to 9.
                it.copy(
                    scrapePhase = ScrapePhase.REASONING,
                    isScraping = true,
                    reasoningPendingCount = progressStats.reasoningPendingCount,
                    successCount = progressStats.successCount,
                    failedCount = progressStats.failedCount,
                    reasoningInProgressCount = progressStats.reasoningInProgressCount,
                    totalCount = maxOf(it.totalCount, progressStats.completedCount + progressStats.reasoningPendingCount)
                )
            }
            runCatching {
                // A failure of this progress write is ignored without logging, unlike the
                // completion branch below.
                controller.mediaSourceRepository.updateSourceScanProgress(sourceId, progressStats.completedCount, 1)
            }

            // AI 冷却故障时拉长延迟，让 AI 服务有时间恢复；普通故障保持短延迟快速恢复
            val retryDelayMs = if (deferredThisPass > 0) {
                val untilRetry = aiEarliestRetryAt.get()
                // The wait runs from now until the earliest retry time, clamped to between 5 s and
                // 15 min. A time 2 min ahead gives 120 000 ms. A time already past gives a
                // negative value, which is raised to 5 000 ms. A time an hour ahead is cut to 900
                // 000 ms.
                val wait = if (untilRetry == Long.MAX_VALUE) 60_000L else (untilRetry - System.currentTimeMillis())
                wait.coerceIn(5_000L, 15 * 60_000L)
            } else {
                // Pending files with no AI deferral get a fixed short 3 s retry.
                3_000L
            }
            if (deferredThisPass > 0) {
                Timber.i(
                    "🔄 [REASONING] %d 个文件因 AI 冷却延期，%dms 后自动重试（第 %d/%d 轮）: sourceId=%s",
                    deferredThisPass, retryDelayMs, prevRounds, 3, sourceId
                )
            }
            delay(retryDelayMs)
            // If the scope is cancelled during the delay, delay throws and the cancellation catch
            // below handles it. The isActive check keeps a cancelled scope from starting another
            // job.
            if (isActive) {
                controller.startScrapeProgressJob(sourceId)
            }
        } else {
            // 推理阶段正常结束或断路器保护，清除持续推理状态
            // 终态：DONE，使用数据库中的真实进度做最终确认
            controller.reasoningDeferralRounds.remove(sourceId)
            // This branch also runs when the breaker has opened. reasoningPendingCount is still
            // forced to 0 here, even if the database reports pending files.
            controller.updateScanState(sourceId) {
                it.copy(
                    scrapePhase = ScrapePhase.COMPLETE,
                    isScraping = false,
                    isScrapeDone = true,
                    reasoningPendingCount = 0,
                    successCount = progressStats.successCount,
                    failedCount = progressStats.failedCount,
                    reasoningInProgressCount = progressStats.reasoningInProgressCount
                )
            }
            runCatching {
                controller.mediaSourceRepository.updateSourceScanProgress(sourceId, progressStats.completedCount, 2)
            }.onFailure { e ->
                Timber.w(e, "🔄 [REASONING] Failed to mark source as scrape done: $sourceId")
            }
        }
    } catch (e: kotlinx.coroutines.CancellationException) {
        // This catch must come before the Exception catch, because CancellationException is itself
        // an Exception and would otherwise take the failure-and-retry path. The cancellation is
        // logged and not rethrown.
        Timber.i("🔄 [REASONING] 推理阶段被取消: sourceId=$sourceId")
    } catch (e: Exception) {
        Timber.e(e, "🔄 [REASONING] 推理阶段失败: sourceId=$sourceId")
        // If re-reading the progress also fails, stats is null. The screen then keeps its current
        // counts, and the source progress is written with 0 completed.
        val stats = runCatching {
            controller.localMediaRepository.hasMediaForSource(sourceId)
        }.getOrNull()
        controller.updateScanState(sourceId) {
            it.copy(
                scrapePhase = ScrapePhase.REASONING,
                isScraping = true,
                successCount = stats?.successCount ?: it.successCount,
                failedCount = stats?.failedCount ?: it.failedCount,
                reasoningInProgressCount = stats?.reasoningInProgressCount ?: it.reasoningInProgressCount
            )
        }
        runCatching {
            controller.mediaSourceRepository.updateSourceScanProgress(sourceId, stats?.completedCount ?: 0, 1)
        }
        // The failure retry always waits 3 s and leaves the deferral-round counter untouched.
        delay(3_000L)
        if (isActive) {
            controller.startScrapeProgressJob(sourceId)
        }
    } finally {
        // Runs on success, retry, failure and cancellation alike, so the source's entry in
        // scrapeJobs is always cleared when this function ends.
        controller.scrapeJobs.remove(sourceId)
    }
}
