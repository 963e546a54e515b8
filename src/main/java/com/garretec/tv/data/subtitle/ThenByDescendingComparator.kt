/*
 * Like ThenByComparator, but breaks ties by the selected key descending, so larger keys come first
 * and null keys last.
 */
package com.garretec.tv.data.subtitle

class ThenByDescendingComparator<T>(
    private val comparator: Comparator<T>,
    private val keySelector: (T) -> Comparable<*>?
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val result = comparator.compare(a, b)
        if (result != 0) return result
        return compareValues(keySelector(b), keySelector(a))
    }
}
