package com.garretec.tv.data.scraper

import com.garretec.tv.data.api.FanartImage

/**
 * Wraps a base comparator to add likes as a secondary sort key.
 * The image with the most likes comes first when the base comparator sees them as equal.
 */
private class LikesTieBreakComparator(
    private val base: Comparator<FanartImage>
) : Comparator<FanartImage> {
    override fun compare(o1: FanartImage, o2: FanartImage): Int {
        val primary = base.compare(o1, o2)
        if (primary != 0) return primary
        // 二次降序：likes 多的排前面
        val l1 = o1.likes?.toIntOrNull() ?: 0
        val l2 = o2.likes?.toIntOrNull() ?: 0
        return compareValues(l2, l1)
    }
}
