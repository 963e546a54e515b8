/*
 * Defers to the wrapped comparator, breaking its ties by vote_average descending with null counted
 * as 0.0.
 */
package com.garretec.mobile.ui.detail

import com.garretec.tv.data.api.TmdbImage

/**
 * Comparator that adds `thenByDescending { vote_average ?: 0 }` to a
 * Comparator<TmdbImage> chain.
 */
internal class VoteAverageComparator(
    private val thenByDescending: Comparator<TmdbImage>
) : Comparator<TmdbImage> {
    override fun compare(a: TmdbImage, b: TmdbImage): Int {
        val result = thenByDescending.compare(a, b)
        if (result != 0) return result
        // Passing b before a sorts higher averages first, so 7.5 comes before null.
        return compareValues(b.vote_average ?: 0.0, a.vote_average ?: 0.0)
    }
}
