/*
 * Wraps another comparator and breaks its ties by localPath in descending order; for example,
 * equal sizes with paths "a" and "b" put "b" first.
 */
package com.garretec.mobile.data.garretec.progress

import com.garretec.tv.data.database.entity.MediaEntity

internal class LocalPathDescComparator(
    private val prev: Comparator<MediaEntity>,
) : Comparator<MediaEntity> {
    override fun compare(a: MediaEntity, b: MediaEntity): Int =
        prev.compare(a, b) .takeIf { it != 0 }
        ?: compareValues(b.localPath, a.localPath)
}
