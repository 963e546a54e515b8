/*
 * Guesses a subtitle's language tag from keywords in its file name and picks the Media3 MIME type
 * from its extension, falling back to SubRip.
 */
package com.garretec.mobile.ui.player.subtitle

import androidx.media3.common.MimeTypes

/** Detect subtitle language from the file name. */
fun detectLanguage(fileName: String): String? {
    // Lowercasing makes the Latin keyword checks case-insensitive; the Chinese keywords are
    // unaffected.
    val lower = fileName.lowercase()
    // Branches are tested in order and the first match wins, so "movie.chs&eng.srt" matches "chs"
    // and returns zh-Hans before the bilingual branch is reached.
    return when {
        lower.contains("chs") || lower.contains(".sc.") || lower.contains("gbk") ||
            lower.contains("gb2312") || lower.contains("简体") || lower.contains("简中") ||
            lower.contains("zh-hans") || lower.contains("zh-cn") || lower.contains("simplified") -> "zh-Hans"
        lower.contains("cht") || lower.contains(".tc.") || lower.contains("big5") ||
            lower.contains("繁体") || lower.contains("繁中") || lower.contains("zh-hant") ||
            lower.contains("zh-tw") || lower.contains("traditional") -> "zh-Hant"
        lower.contains("eng") || lower.contains(".en.") || lower.contains("english") -> "en"
        lower.contains("jpn") || lower.contains(".ja.") || lower.contains("japanese") -> "ja"
        lower.contains("双语") || lower.contains("chs&eng") || lower.contains("chi&eng") ||
            lower.contains("中英") -> "zh-Hans"
        else -> null
    }
}

/** Map a subtitle file extension to the MIME type Media3 expects. */
fun subtitleMimeType(fileName: String): String {
    // Without a dot the whole name counts as the extension, so a bare "vtt" still maps to WebVTT.
    val ext = fileName.substringAfterLast(".", fileName).lowercase()
    return when (ext) {
        "vtt" -> MimeTypes.TEXT_VTT
        "ass", "ssa" -> MimeTypes.TEXT_SSA
        else -> MimeTypes.APPLICATION_SUBRIP // srt + fallback
    }
}
