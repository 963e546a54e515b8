/*
 * Sorts file entries so that enabled ones come before disabled ones, by comparing their negated
 * flags.
 */
package com.garretec.mobile.ui.files

import java.util.Comparator

/**
 * Orders enabled entries before the others.
 */
class EnabledFirstComparator<T> : Comparator<FileEntry> {

    override fun compare(a: FileEntry, b: FileEntry): Int {
        val left = !a.isEnabled
        val right = !b.isEnabled
        // false sorts before true, so an enabled entry (left is false) compares below a disabled
        // one.
        return compareValues(left, right)
    }
}
