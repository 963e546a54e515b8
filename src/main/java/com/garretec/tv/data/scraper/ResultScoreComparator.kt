/*
 * Comparator that orders scrape tasks by elapsed time.
 */
package com.garretec.tv.data.scraper

import java.util.Comparator

class ResultScoreComparator : Comparator<MediaScraper.ScrapeTask> {
    /**
     * The arguments are swapped, so the larger elapsedMs sorts first.
     */
    override fun compare(
        a: MediaScraper.ScrapeTask,
        b: MediaScraper.ScrapeTask
    ): Int = compareValues(b.elapsedMs, a.elapsedMs)
}
