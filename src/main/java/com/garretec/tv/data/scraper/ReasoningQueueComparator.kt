package com.garretec.tv.data.scraper

import java.util.Comparator

private class ReasoningQueueComparator : Comparator<ArtworkScraper.ReasoningQueueItem> {
    override fun compare(a: ArtworkScraper.ReasoningQueueItem, b: ArtworkScraper.ReasoningQueueItem): Int {
        // Operands are swapped for descending order, so score 9 sorts before score 4.
        return b.priorityScore.compareTo(a.priorityScore)
    }
}
