/*
 * Wraps one title-detection call for a fixed name on the scraper's AI scraper.
 */
package com.garretec.tv.data.scraper

private class AiScrapeLambda(
    private val artworkScraper: MediaScraper,
    private val aiTargetName: String
) {
    suspend operator fun invoke() = artworkScraper.aiScraper.detectTitle(aiTargetName)
}
