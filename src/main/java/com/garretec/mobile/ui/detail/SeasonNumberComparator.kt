/*
 * Orders seasons by ascending seasonNumber; equal numbers compare as zero.
 */
package com.garretec.mobile.ui.detail

import com.garretec.mobile.ui.detail.models.SeasonInfo

internal class SeasonNumberComparator : Comparator<SeasonInfo> {

    override fun compare(
        a: SeasonInfo,
        b: SeasonInfo,
    ): Int = compareValues(a.seasonNumber, b.seasonNumber)
}
