/*
 * Sealed outcomes of a subtitle file extraction for an exhaustive when; Success,
 * SecurityViolations and UnexpectedError carry an extractionId and durationMs, while SizeExceeded
 * and FileNotFound do not.
 */
package com.garretec.tv.data.subtitle

sealed class FileExtractionResult {
    data class Success(
        val selectedFiles: List<ExtractedSubtitleFile>,
        val allFiles: List<ExtractedSubtitleFile>,
        val extractionId: String,
        val durationMs: Long
    ) : FileExtractionResult()

    data class SizeExceeded(val message: String) : FileExtractionResult()
    data class FileNotFound(val filePath: String) : FileExtractionResult()
    /**
     * Pairs the violation messages with the files that are held as safe.
     */
    data class SecurityViolations(
        val violations: List<String>,
        val safeFiles: List<ExtractedSubtitleFile>,
        val extractionId: String,
        val durationMs: Long
    ) : FileExtractionResult()
    data class UnexpectedError(
        val message: String,
        val extractionId: String,
        val durationMs: Long
    ) : FileExtractionResult()
}
