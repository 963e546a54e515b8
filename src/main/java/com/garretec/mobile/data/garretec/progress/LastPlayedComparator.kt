/*
 * Sorts playback history with the latest lastPlayedDate first, by comparing b against a.
 */
package com.garretec.mobile.data.garretec.progress

import com.garretec.tv.data.database.entity.PlaybackHistory

/** lastPlayedDate 降序（最新在前）。 */
class LastPlayedComparator : Comparator<PlaybackHistory> {
    override fun compare(a: PlaybackHistory, b: PlaybackHistory): Int =
        compareValues(b.lastPlayedDate, a.lastPlayedDate)
}
