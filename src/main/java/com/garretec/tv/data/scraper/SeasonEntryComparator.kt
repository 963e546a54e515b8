/*
 * Orders map entries by their YearToleranceRetry.CacheEntry savedAt value, earliest first;
 * arguments that are not map entries fail the cast.
 */
package com.garretec.tv.data.scraper

class SeasonEntryComparator<T> : Comparator<Any> {
    override fun compare(a: Any?, b: Any?): Int {
        val ae = a as Map.Entry<*, YearToleranceRetry.CacheEntry>
        val be = b as Map.Entry<*, YearToleranceRetry.CacheEntry>
        return compareValues(ae.value.savedAt, be.value.savedAt)
    }
}
