/*
 * Describes one audio track of the player by its position, id, optional language, label and MIME
 * type, and derives a display name from them. The name prefers the label, then a known language
 * name, then a numbered fallback that counts from one, so index 0 reads "Audio Track 1".
 */
package episode

data class AudioTrackInfo(
    val index: Int,
    val id: String,
    val language: String?,
    val label: String?,
    val mimeType: String?,
    val isSelected: Boolean = false
) {
    /**
     * Human-readable display name for this audio track
     */
    val displayName: String
        get() = when {
            // A non-blank label wins even when a language is also set.
            !label.isNullOrBlank() -> label
            // Matching ignores case, and codes not in the table are shown uppercased, so "nl"
            // becomes "NL".
            !language.isNullOrBlank() -> {
                // Try to get a nice display name for common languages
                when (language.lowercase()) {
                    "en", "eng" -> "English"
                    "ja", "jpn" -> "Japanese"
                    "ko", "kor" -> "Korean"
                    "zh", "chi", "zho", "zh-cn", "zh-hk", "zh-tw" -> "Chinese"
                    "es", "spa" -> "Spanish"
                    "fr", "fra" -> "French"
                    "de", "deu" -> "German"
                    "it", "ita" -> "Italian"
                    "pt", "por" -> "Portuguese"
                    "ru", "rus" -> "Russian"
                    "ar", "ara" -> "Arabic"
                    "hi", "hin" -> "Hindi"
                    "th", "tha" -> "Thai"
                    "vi", "vie" -> "Vietnamese"
                    else -> language.uppercase()
                }
            }
            else -> "Audio Track ${index + 1}"
        }
}
