package com.garretec.tv.data.subtitle

/** Outcome of resolving a subtitle download link. */
sealed class SubtitleResult {
    data class Error(val message: String) : SubtitleResult()
    /**
     * Pairs the resolved download link with its file name.
     */
    data class Success(val downloadUrl: String, val fileName: String) : SubtitleResult()
}
