package com.garretec.mobile.ui.detail

import com.garretec.tv.data.api.TmdbImage

/**
 * Comparator for images that puts the given language (its part before "-") first,
 * then images without a language, then English, then everything else.
 */
internal class LanguageImageOrder(private val language: String) : Comparator<TmdbImage> {
    override fun compare(a: TmdbImage, b: TmdbImage): Int {
        // Ranks run 3 for the requested language, 2 for none, 1 for English and 0 for the rest.
        // For "pt-BR" the match is on "pt".
        fun order(lang: String?): Int = when (lang) {
            // This branch is checked before "en", so an English request gives English rank 3.
            language.substringBefore("-") -> 3
            null -> 2
            "en" -> 1
            else -> 0
        }
        // Higher rank sorts first
        return compareValues(order(b.iso_639_1), order(a.iso_639_1))
    }
}
