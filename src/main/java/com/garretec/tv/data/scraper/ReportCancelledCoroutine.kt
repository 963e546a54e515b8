/*
 * Wraps one call to recoverReasoningStatus that passes the source id, the queued items' paths in
 * list order and the reason "cancelled".
 */
package com.garretec.tv.data.scraper

import kotlinx.coroutines.CoroutineScope

private class ReportCancelledCoroutine(
    private val scraper: MediaScraper,
    private val sourceId: String,
    private val reasoningQueueItems: List<MediaScraper.ReasoningQueueItem>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scraper.recoverReasoningStatus(sourceId, reasoningQueueItems.map { it.path }, "cancelled")
    }
}
