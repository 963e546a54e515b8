/*
 * Orders items by a string key; a null key sorts before any non-null key.
 */
package com.garretec.mobile.ui.detail

private class SortKeyComparator<T>(private val name: (T) -> String?) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues(name(a), name(b))
    }
}
