/*
 * Orders items by ascending parentIndexNumber, treating a missing value as 1.
 */
package com.garretec.mobile.ui.detail

import com.garretec.mobile.data.emby.EmbyItem

internal class ParentIndexComparator : Comparator<EmbyItem> {

    override fun compare(
        a: EmbyItem,
        b: EmbyItem,
    ): Int = compareValues(a.parentIndexNumber ?: 1, b.parentIndexNumber ?: 1)
}
