/*
 * Orders episodes by ascending episodeNumber; equal numbers compare as zero.
 */
package com.garretec.mobile.ui.detail

import app.media.EpisodeInfo

internal class EpisodeRankComparator : Comparator<EpisodeInfo> {

    override fun compare(
        a: EpisodeInfo,
        b: EpisodeInfo,
    ): Int = compareValues(a.episodeNumber, b.episodeNumber)
}
