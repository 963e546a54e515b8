/*
 * Orders episodes by the supplied comparator first, then by episode index ascending.
 */
package com.garretec.mobile.ui.player

import com.garretec.mobile.data.emby.EmbyItem

// 辅助类型：集号比较器（用于 thenBy 链）
private class EpisodeIndexComparator(private val thenBy: Comparator<EmbyItem>) : Comparator<EmbyItem> {
    override fun compare(a: EmbyItem, b: EmbyItem): Int {
        val first = thenBy.compare(a, b)
        if (first != 0) return first
        // A missing index counts as 0, so null versus 2 compares 0 with 2 and sorts first.
        return (a.indexNumber ?: 0).compareTo(b.indexNumber ?: 0)
    }
}
