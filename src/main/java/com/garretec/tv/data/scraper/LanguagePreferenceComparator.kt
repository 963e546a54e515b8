package com.garretec.tv.data.scraper

import com.garretec.tv.data.api.FanartImage

/**
 * Compares images by the language rank that [MediaScraper] assigns for [taskLanguage].
 * Images with a lower rank come first.
 */
private class LanguagePreferenceComparator(
    private val artworkScraper: MediaScraper,
    private val taskLanguage: String
) : Comparator<FanartImage> {
    override fun compare(o1: FanartImage, o2: FanartImage): Int {
        // Equal ranks return 0, so a stable sort keeps the original order among images of the same
        // rank.
        val rank1 = artworkScraper.languageRank(o1.lang, taskLanguage)
        val rank2 = artworkScraper.languageRank(o2.lang, taskLanguage)
        // 升序：排位值小的语言排在前面
        return compareValues(rank1, rank2)
    }
}
