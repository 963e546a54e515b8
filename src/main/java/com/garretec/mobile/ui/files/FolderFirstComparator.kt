package com.garretec.mobile.ui.files

/**
 * thenBy decides first. Only on a tie do video files come before other entries.
 */
class FolderFirstComparator<T>(private val thenBy: Comparator<T>) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val c = thenBy.compare(o1, o2)
        if (c != 0) return c
        // This cast runs only on ties and throws unless both items are FileEntry.
        val f1 = o1 as FileEntry; val f2 = o2 as FileEntry
        // compareValues(false, true) is negative, so a video (false) sorts ahead of a non-video.
        return compareValues(!isVideoFile(f1.name), !isVideoFile(f2.name))
    }
}
