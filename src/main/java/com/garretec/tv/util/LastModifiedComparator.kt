/*
 * Orders files oldest-first by modification time, used for cache trimming.
 */
package com.garretec.tv.util

import java.io.File
import java.util.Comparator

class LastModifiedComparator : Comparator<File> {
    override fun compare(o1: File, o2: File): Int = o1.lastModified().compareTo(o2.lastModified())
}
