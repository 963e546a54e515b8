/*
 * Breaks ties of a wrapped logo comparator by image width, larger first.
 */
package com.garretec.mobile.domain.discover

import com.garretec.tv.data.api.TmdbImage

/**
     * 宽度大的优先
     */
    internal class PickBestLogoWidthComparator(private val comparator: Comparator<TmdbImage>) :
        Comparator<TmdbImage> {
        override fun compare(o1: TmdbImage, o2: TmdbImage): Int {
            // The width is used only when the inner comparator returns 0; a null width is treated
            // as 0.
            return comparator.compare(o1, o2).takeIf { it != 0 }
                ?: compareValues(o2.width ?: 0, o1.width ?: 0)
        }
    }
