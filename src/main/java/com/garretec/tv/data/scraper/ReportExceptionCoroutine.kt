/*
 * Calls recoverReasoningStatus once with the source id, every queued item's path in list order,
 * and the reason "exception".
 */
package com.garretec.tv.data.scraper

import kotlinx.coroutines.CoroutineScope

private class ReportExceptionCoroutine(
    private val scraper: MediaScraper,
    private val sourceId: String,
    private val reasoningQueueItems: List<MediaScraper.ReasoningQueueItem>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scraper.recoverReasoningStatus(sourceId, reasoningQueueItems.map { it.path }, "exception")
    }
}
