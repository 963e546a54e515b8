/*
 * Holds one extracted subtitle file's path, size, format, hash, optional language and two content
 * flags, as one kind of ExtractionResult.
 */
package com.garretec.tv.data.subtitle

data class ExtractedSubtitleFile(
    val fileName: String,
    val filePath: String,
    val fileSize: Long,
    val language: String?,
    val format: SubtitleFormat,
    val fileHash: String,
    val isMachineTranslated: Boolean,
    val hasHearingImpaired: Boolean
) : ExtractionResult()
