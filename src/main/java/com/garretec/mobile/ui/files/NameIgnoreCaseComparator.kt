/*
 * Orders items by the wrapped comparator first and breaks ties by FileEntry name, ignoring case.
 */
package com.garretec.mobile.ui.files

import java.util.Locale

class NameIgnoreCaseComparator<T>(private val thenBy: Comparator<T>) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val c = thenBy.compare(o1, o2)
        if (c != 0) return c
        val f1 = o1 as FileEntry; val f2 = o2 as FileEntry
        // Locale.ROOT makes lowercasing ignore the device locale, so names compare the same
        // everywhere; T must be FileEntry or the cast throws.
        return compareValues(f1.name.lowercase(Locale.ROOT), f2.name.lowercase(Locale.ROOT))
    }
}
