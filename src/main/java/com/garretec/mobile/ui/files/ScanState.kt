/*
 * Immutable snapshot of scan progress and then scrape progress, with counts per outcome and the
 * scrape phase. Every field defaults to the idle state.
 */
package com.garretec.mobile.ui.files

import com.garretec.tv.data.database.entity.ScrapePhase

/**
 * 扫描分阶段状态。
 */
public data class ScanState(
  val isScanning: Boolean = false,
  val scannedCount: Int = 0,
  /** true = scan complete */
  val isDone: Boolean = false,
  val newCount: Int = 0,
  val error: String? = null,
  val isScraping: Boolean = false,
  val isScrapeDone: Boolean = false,
  val pendingCount: Int = 0,
  val successCount: Int = 0,
  val failedCount: Int = 0,
  val skippedCount: Int = 0,
  val totalCount: Int = 0,
  val scrapePhase: ScrapePhase = ScrapePhase.FAST,
  val reasoningPendingCount: Int = 0,
  val reasoningInProgressCount: Int = 0,
) {
  /**
   * Skipped and pending items are not counted. For example, 5 succeeded, 2 failed and 1 reasoning
   * in progress gives 8.
   */
  val completedCount: Int
    get() = successCount + failedCount + reasoningInProgressCount
}
