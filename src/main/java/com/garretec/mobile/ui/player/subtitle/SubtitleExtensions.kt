package com.garretec.mobile.ui.player.subtitle

/** The file extensions the player loads as subtitles. */
class SubtitleExtensions {
    val extensions: List<String> = listOf("srt", "ass", "ssa", "vtt", "sub")

    fun isSubtitle(fileName: String): Boolean = fileName.substringAfterLast('.', "").lowercase() in extensions
}
