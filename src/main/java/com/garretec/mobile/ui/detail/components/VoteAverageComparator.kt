package com.garretec.mobile.ui.detail.components

import com.garretec.mobile.ui.detail.models.RichImage

// Orders images by vote average, highest first.
class VoteAverageComparator<T> : Comparator<RichImage> {
    /**
     * b and a are swapped to sort descending; equal averages return 0.
     */
    override fun compare(a: RichImage, b: RichImage): Int = compareValues(b.voteAverage, a.voteAverage)
}
