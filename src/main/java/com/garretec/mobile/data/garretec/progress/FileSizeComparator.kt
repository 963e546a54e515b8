/*
 * Orders media entities by ascending fileSize, returning zero for equal sizes so a chained
 * comparator can break ties.
 */
package com.garretec.mobile.data.garretec.progress

import com.garretec.tv.data.database.entity.MediaEntity

internal class FileSizeComparator : Comparator<MediaEntity> {
    override fun compare(a: MediaEntity, b: MediaEntity): Int =
        compareValues(a.fileSize, b.fileSize)
}
