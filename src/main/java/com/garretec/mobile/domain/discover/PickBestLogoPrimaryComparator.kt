/*
 * Ranks logo images by language tag alone and returns 0 on ties, so a wrapping comparator can
 * break them.
 */
package com.garretec.mobile.domain.discover

import com.garretec.tv.data.api.TmdbImage
import java.util.Locale

/**
     * 按语言得分降序：首选语言最高，其次英语，再次无语言标记
     */
    internal class PickBestLogoPrimaryComparator(private val primary: String) :
        Comparator<TmdbImage> {
        override fun compare(o1: TmdbImage, o2: TmdbImage): Int {
            fun score(x: TmdbImage): Int =
                when (x.iso_639_1?.lowercase(Locale.ROOT)) {
                    // The tag is lowercased, so primary must already be lowercase to match; with
                    // primary "zh", a "cn" tag also scores 3.
                    primary -> 3
                    "cn" -> if (primary == "zh") 3 else 0
                    "en" -> 2
                    null -> 1
                    else -> 0
                }

            // Arguments are swapped so higher scores sort first.
            return compareValues(score(o2), score(o1))
        }
    }
