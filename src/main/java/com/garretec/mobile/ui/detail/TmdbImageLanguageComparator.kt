/*
 * Scores each image's language and sorts higher scores first.
 */
package com.garretec.mobile.ui.detail

import com.garretec.tv.data.api.TmdbImage

/**
 * 按图片语言排序：首选语言（primary 为 zh 时含 cn）优先，其次为无语言、英语。
 */
internal class TmdbImageLanguageComparator(
    private val primary: String
) : Comparator<TmdbImage> {
    override fun compare(a: TmdbImage, b: TmdbImage): Int {
        val la = a.iso_639_1?.lowercase()
        val lb = b.iso_639_1?.lowercase()
        val sa = when {
            la == primary -> 3
            // With primary "zh", zh and cn score 3, a missing code 2, en 1 and others 0.
            la == "cn" -> if (primary == "zh") 3 else 0
            la == null -> 2
            la == "en" -> 1
            else -> 0
        }
        val sb = when {
            lb == primary -> 3
            lb == "cn" -> if (primary == "zh") 3 else 0
            lb == null -> 2
            lb == "en" -> 1
            else -> 0
        }
        // The arguments are swapped so that higher scores come first. Equal scores give 0.
        return compareValues(sb, sa) // 得分降序
    }
}
