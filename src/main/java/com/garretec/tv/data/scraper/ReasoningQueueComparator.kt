/*
 * Orders reasoning queue items by priorityScore, highest first, because b is compared against a.
 */
package com.garretec.tv.data.scraper

import java.util.Comparator

private class ReasoningQueueComparator : Comparator<MediaScraper.ReasoningQueueItem> {
    override fun compare(a: MediaScraper.ReasoningQueueItem, b: MediaScraper.ReasoningQueueItem): Int {
        return b.priorityScore.compareTo(a.priorityScore)
    }
}
