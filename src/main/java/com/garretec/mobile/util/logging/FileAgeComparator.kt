/*
 * Orders files newest first. A file that no longer exists reports 0 and sorts last.
 */
package com.garretec.mobile.util.logging

import java.io.File

/**
 * Newest file first, by last-modified time.
 */
class FileAgeComparator : Comparator<File> {
    override fun compare(a: File, b: File): Int = b.lastModified().compareTo(a.lastModified())
}
