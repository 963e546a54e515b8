/*
 * Adds vote count as a tie-breaker after a wrapped logo comparator, letting it sit inside a longer
 * chain.
 */
package com.garretec.mobile.domain.discover

import com.garretec.tv.data.api.TmdbImage

/**
     * 投票数高的优先
     */
    internal class PickBestLogoVoteCountComparator(
        private val comparator: Comparator<TmdbImage>
    ) : Comparator<TmdbImage> {
        override fun compare(o1: TmdbImage, o2: TmdbImage): Int {
            // A nonzero inner result wins; otherwise more votes sort first, and a null count
            // counts as 0.
            return comparator.compare(o1, o2).takeIf { it != 0 }
                ?: compareValues(o2.vote_count ?: 0, o1.vote_count ?: 0)
        }
    }
