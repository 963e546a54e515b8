/*
 * Compares two optional values so that SortComparator's numeric and date branches share the same
 * null handling and direction flip.
 */
package app.media.sort

internal object SortComparisons {
    // Missing values always sort last, regardless of direction.
    @JvmStatic
    fun <T : Comparable<T>> compareNullableValues(
        selection: MediaSortSelection,
        left: T?,
        right: T?,
    ): Int {
        if (left == null && right == null) return 0
        if (left == null) return 1
        if (right == null) return -1
        // The direction is applied only after both values are known to be non-null, which keeps
        // nulls last.
        val result = left.compareTo(right)
        return if (selection.direction == SortDirection.ascending) result else -result
    }
}
