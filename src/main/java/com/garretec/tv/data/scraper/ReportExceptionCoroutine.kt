package com.garretec.tv.data.scraper

import kotlinx.coroutines.CoroutineScope

private class ReportExceptionCoroutine(
    private val scraper: ArtworkScraper,
    private val sourceId: String,
    private val reasoningQueueItems: List<ArtworkScraper.ReasoningQueueItem>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Passes every queued path back to recoverReasoningStatus, tagged "exception".
     */
    override suspend fun invoke(scope: CoroutineScope) {
        scraper.recoverReasoningStatus(sourceId, reasoningQueueItems.map { it.path }, "exception")
    }
}
