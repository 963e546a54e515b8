package com.garretec.mobile.ui.player

import episode.VideoQualityInfo

/**
 * Sorts by height, then width, then bitrate, each in descending order.
 */
fun List<VideoQualityInfo>.sortByQuality(): List<VideoQualityInfo> {
    // Entries that tie on height, width and bitrate keep their input order, since sortedWith is
    // stable.
    return this.sortedWith(Comparator { q1, q2 ->
        var result = compareValues(q2.height, q1.height)
        if (result != 0) return@Comparator result

        result = compareValues(q2.width, q1.width)
        if (result != 0) return@Comparator result

        compareValues(q2.bitrate, q1.bitrate)
    })
}
