/*
 * Orders by the wrapped comparator and, only on a tie, by the selected key ascending, with null
 * keys first.
 */
package com.garretec.tv.data.subtitle

class ThenByComparator<T>(
    private val comparator: Comparator<T>,
    private val keySelector: (T) -> Comparable<*>?
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val result = comparator.compare(a, b)
        if (result != 0) return result
        return compareValues(keySelector(a), keySelector(b))
    }
}
