/*
 * Orders episodes by season number ascending.
 */
package com.garretec.mobile.ui.player

import com.garretec.mobile.data.emby.EmbyItem

// 辅助类型：季号比较器（用于 compareBy 链）
private class SeasonComparator : Comparator<EmbyItem> {
    override fun compare(a: EmbyItem, b: EmbyItem): Int {
        // A missing season counts as 1, so it ties with season 1.
        return (a.parentIndexNumber ?: 1).compareTo(b.parentIndexNumber ?: 1)
    }
}
