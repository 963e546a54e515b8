/*
 * Orders items by the given comparator and breaks its ties by item name.
 */
package com.garretec.mobile.ui.player

import com.garretec.mobile.data.emby.EmbyItem

import java.util.Comparator

class ByNameComparator<T>(private val thenBy: Comparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val primary = thenBy.compare(a, b)
        if (primary != 0) return primary
        // A null name compares as empty, so it sorts before any other name.
        val aName = (a as EmbyItem).name ?: ""
        val bName = (b as EmbyItem).name ?: ""
        return compareValues(aName, bName)
    }
}
