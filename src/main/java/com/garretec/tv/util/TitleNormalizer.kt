package com.garretec.tv.util

/**
 * Normalizes titles by removing unwanted symbols, years, and whitespace
 * to create a comparable key.
 */
object TitleNormalizer {
    private val UNWANTED_SYMBOLS = Regex("[._\\-\\[\\]()（）【】]")
    private val YEAR_PATTERN = Regex("(19|20)\\d{2}")

    /**
     * Normalize a title.
     * - Converts to lowercase
     * - Removes year patterns (1900-2099)
     * - Removes unwanted symbols: . _ - [ ] ( ) （ ） 【 】
     * - Removes all whitespace
     *
     * NOTE: Chinese, Japanese, and Korean characters are preserved.
     *
     * @param title The raw title to normalize
     * @return Normalized title key
     */
    fun normalize(title: String): String {
        val result = title.lowercase()
            .replace(YEAR_PATTERN, "")
            .replace(UNWANTED_SYMBOLS, " ")
            .replace(Regex("\\s+"), " ")
            .trim()
            .replace(" ", "")
        return result
    }
}
