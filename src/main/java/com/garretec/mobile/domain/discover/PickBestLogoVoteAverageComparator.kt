/*
 * Wraps another logo comparator and adds vote average as its next tie-breaker, so comparators can
 * be nested into a chain.
 */
package com.garretec.mobile.domain.discover

import com.garretec.tv.data.api.TmdbImage

/**
     * 评分高的优先
     */
    internal class PickBestLogoVoteAverageComparator(
        private val comparator: Comparator<TmdbImage>
    ) : Comparator<TmdbImage> {
        override fun compare(o1: TmdbImage, o2: TmdbImage): Int {
            // Only when the inner result is 0 does the higher vote_average win; a missing value
            // counts as 0.0.
            return comparator.compare(o1, o2).takeIf { it != 0 }
                ?: compareValues(o2.vote_average ?: 0.0, o1.vote_average ?: 0.0)
        }
    }
