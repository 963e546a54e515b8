/*
 * Orders episodes by ascending episodeNumber, using that field's natural ordering.
 */
package com.garretec.mobile.ui.detail

import app.media.EpisodeInfo

internal class EpisodeSortComparatorB : Comparator<EpisodeInfo> {
    override fun compare(a: EpisodeInfo, b: EpisodeInfo): Int =
        compareValues(a.episodeNumber, b.episodeNumber)
}
