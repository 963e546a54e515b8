/*
 * Applies the given comparator first and falls back to ascending indexNumber only on a tie. A
 * missing indexNumber is treated as 0.
 */
package com.garretec.mobile.ui.detail

import com.garretec.mobile.data.emby.EmbyItem

internal class IndexNumberThenByComparator(private val thenBy: Comparator<EmbyItem>) : Comparator<EmbyItem> {

    override fun compare(
        a: EmbyItem,
        b: EmbyItem,
    ): Int {
        val parent = thenBy.compare(a, b)
        if (parent != 0) return parent
        return compareValues(a.indexNumber ?: 0, b.indexNumber ?: 0)
    }
}
