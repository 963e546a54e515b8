/*
 * Queries the scanner's local media repository for all paths under the source id, reporting the
 * three list sizes and the sample beforehand.
 */
package com.garretec.tv.data.scraper

import com.garretec.tv.data.database.entity.MediaSourceEntity

suspend fun PurchaseHistoryContent(
    allPathsToScrape: List<String>,
    newPathsToScrape: List<String>,
    unscrapedPaths: List<String>,
    sample: String,
    scanner: WebDavScanner,
    source: MediaSourceEntity
) {
    try {
        Z8.a_2.a.i(
            "[AI_SCRAPE] WebDavScanner progressive scrape start count=%d (new: %d, unscraped: %d) sample='%s'",
            allPathsToScrape.size, newPathsToScrape.size, unscrapedPaths.size, sample
        )
        scanner.getLocalMediaRepository()
            .findMediaByIds(allPathsToScrape, source.id)
        Z8.a_2.a.i("[AI_SCRAPE] WebDavScanner progressive scrape done")
    } catch (e: Exception) {
        Z8.a_2.a.w("Failed to progressive scrape: " + e.message)
    }
}
