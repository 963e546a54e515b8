package com.garretec.tv.data.scraper

import java.util.Comparator

class ResultScoreComparator : Comparator<ArtworkScraper.ScrapeTask> {
    /**
     * Arguments are swapped, so tasks with larger elapsedMs sort first.
     */
    override fun compare(
        a: ArtworkScraper.ScrapeTask,
        b: ArtworkScraper.ScrapeTask
    ): Int = compareValues(b.elapsedMs, a.elapsedMs)
}
