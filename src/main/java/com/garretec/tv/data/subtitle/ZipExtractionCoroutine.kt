/*
 * Unpacks a subtitle ZIP archive entry by entry, returning a FileExtractionResult that says
 * whether extraction succeeded, was blocked or failed. Before streaming, the archive's size on
 * disk is checked. Each entry is then handed to extractEntry, and the running size total is
 * checked before and after each one. The extracted files are ranked by language preference and
 * hearing-impaired flag, and at most five are kept as the selection. Every step is logged under
 * one random extraction ID, so all log lines from a single call can be linked.
 */
package com.garretec.tv.data.subtitle

import java.io.File
import java.io.FileInputStream
import java.util.UUID
import java.util.zip.ZipInputStream

/**
 * Extracts subtitle files from a ZIP archive, enforcing entry count and total size limits
 * and reporting each step through SubtitleLogger.
 */
internal suspend fun SubtitleExtractor.extractZipEntries(
    zipFilePath: String,
    outputDir: String,
    preferredLanguages: List<String>,
    candidateLanguage: String
): FileExtractionResult {
    // The start time feeds the duration reported on both the success path and the unexpected-error
    // path.
    val startTime = System.currentTimeMillis()
    val extractionId = UUID.randomUUID().toString()

    // Any exception that escapes the per-entry handling lands in the outer catch and becomes
    // UnexpectedError, so this function does not throw an Exception to its caller.
    return try {
        SubtitleLogger.logStart(step = SubtitleLogger.LogStep.ZIP_EXTRACTION_STARTED, additionalData =
            mapOf(
                "extraction_id" to extractionId,
                "zip_file_path" to zipFilePath,
                "output_dir" to outputDir
            )
        )

        val zipFile = File(zipFilePath)
        
        // A missing archive returns FileNotFound before any stream is opened.
        if (!zipFile.exists()) {
            SubtitleLogger.logFailure(reasonCode = "zip_extraction_failed", step = SubtitleLogger.LogStep.ZIP_EXTRACTION_STARTED, additionalData =
                mapOf("extraction_id" to extractionId, "reason" to "zip_file_not_found")
            )
            return FileExtractionResult.FileNotFound(zipFilePath)
        }

        val fileLength = zipFile.length()
        // The archive's size on disk is compared against the same byte limit used for the
        // extracted total, so an oversized archive is rejected without being opened.
        if (fileLength > 31457280L) {
            SubtitleLogger.logFailure(reasonCode = "zip_total_size_exceeded", step = SubtitleLogger.LogStep.ZIP_EXTRACTION_STARTED, additionalData =
                mapOf(
                    "extraction_id" to extractionId,
                    "estimated_size" to fileLength.toString(),
                    "max_size" to "31457280"
                )
            )
            return FileExtractionResult.SizeExceeded(
                "ZIP file too large: $fileLength bytes (max: 31457280)"
            )
        }

        // Both use blocks close their streams on every exit, including the early return on the
        // size overrun and any exception passed to the outer catch.
        FileInputStream(zipFile).use { zipStream ->
            ZipInputStream(zipStream).use { zis ->
                val extractedFiles = mutableListOf<ExtractedSubtitleFile>()
                val securityViolations = mutableListOf<String>()
                // entryCount goes up for every entry handled, whatever its outcome: extracted,
                // skipped, rejected or failed with an exception.
                var entryCount = 0
                var totalExtractedSize = 0L
                var entry = zis.nextEntry
                
                while (entry != null) {
                    // The check runs before an entry is processed, so at most 100 entries are
                    // handled and the 101st stops the loop.
                    if (entryCount >= 100) {
                        SubtitleLogger.logFailure(reasonCode = "zip_entry_count_exceeded", step = SubtitleLogger.LogStep.ZIP_EXTRACTION_STARTED, additionalData =
                            mapOf(
                                "extraction_id" to extractionId,
                                "entry_count" to entryCount.toString(),
                                "max_count" to "100"
                            )
                        )
                        break
                    }

                    // ZipEntry.size is -1 when the header does not declare a size, so this
                    // pre-check applies only to declared sizes. For example, a running total of
                    // 31,000,000 plus a declared 500,000 gives 31,500,000, which is above
                    // 31,457,280, so the loop stops before extracting that entry.
                    if (entry.size > 0 && totalExtractedSize + entry.size > 31457280L) {
                        SubtitleLogger.logFailure(reasonCode = "zip_total_size_exceeded", step = SubtitleLogger.LogStep.ZIP_EXTRACTION_STARTED, additionalData =
                            mapOf(
                                "extraction_id" to extractionId,
                                "current_total" to totalExtractedSize.toString(),
                                "estimated_entry" to entry.size.toString(),
                                "max_size" to "31457280"
                            )
                        )
                        break
                    }

                    try {
                        // The running total is passed in alongside the stream, which is positioned
                        // at this entry's data.
                        val result = extractEntry(zis, entry, outputDir, totalExtractedSize)

                        when (result) {
                            is SecurityViolation -> {
                                securityViolations.add(result.reason)
                                entryCount++
                                SubtitleLogger.logFailure(reasonCode = "security_check_failed", step = SubtitleLogger.LogStep.ZIP_EXTRACTION_STARTED, additionalData =
                                    mapOf(
                                        "extraction_id" to extractionId,
                                        "violation" to result.reason,
                                        "file_name" to result.fileName
                                    )
                                )
                            }
                            is ExtractionSkipped -> {
                                entryCount++
                                SubtitleLogger.logSkipped(reasonCode = "filtered_file", step = SubtitleLogger.LogStep.ZIP_EXTRACTION_STARTED, additionalData =
                                    mapOf("extraction_id" to extractionId, "reason" to result.reason, "file_name" to result.fileName)
                                )
                            }
                            is ExtractedSubtitleFile -> {
                                extractedFiles.add(result)
                                // The size of the file actually written is added here, which
                                // catches overruns from entries whose header gave no size.
                                totalExtractedSize += result.fileSize
                                entryCount++
                                if (totalExtractedSize > 31457280L) {
                                    SubtitleLogger.logFailure(reasonCode = "zip_total_size_exceeded", step = SubtitleLogger.LogStep.ZIP_EXTRACTION_STARTED, additionalData =
                                        mapOf(
                                            "extraction_id" to extractionId,
                                            "final_total" to totalExtractedSize.toString(),
                                            "max_size" to "31457280"
                                        )
                                    )
                                    // The list already holds the file just added, so cleanup
                                    // covers it too, and no partial extraction is returned.
                                    cleanupFiles(extractedFiles)
                                    return FileExtractionResult.SizeExceeded(
                                        "Total extracted size exceeded limit: $totalExtractedSize bytes (max: 31457280)"
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // A failure in one entry is counted and logged, and the loop moves on to
                        // the next entry instead of ending the whole extraction.
                        entryCount++
                        SubtitleLogger.logFailure(reasonCode = "zip_extraction_failed", step = SubtitleLogger.LogStep.ZIP_EXTRACTION_STARTED, additionalData =
                            mapOf("extraction_id" to extractionId, "entry_name" to entry.name, "error" to (e.message ?: "unknown"))
                        )
                    }

                    // The current entry is closed before the next one is read, so the next entry's
                    // data starts at the right place in the stream.
                    zis.closeEntry()
                    entry = zis.nextEntry
                }

                // Report the entry limit only when entries remain beyond it
                if (entryCount >= 100 && zis.nextEntry != null) {
                    SubtitleLogger.logFailure(reasonCode = "zip_entry_count_exceeded", step = SubtitleLogger.LogStep.ZIP_EXTRACTION_STARTED, additionalData =
                        mapOf(
                            "extraction_id" to extractionId,
                            "entry_count" to entryCount.toString(),
                            "max_count" to "100"
                        )
                    )
                }

                // The total is checked once more after the loop and reported in the log; the
                // result returned below is not affected.
                if (totalExtractedSize > 31457280L) {
                    SubtitleLogger.logFailure(reasonCode = "zip_total_size_exceeded", step = SubtitleLogger.LogStep.ZIP_EXTRACTION_STARTED, additionalData =
                        mapOf(
                            "extraction_id" to extractionId,
                            "total_size" to totalExtractedSize.toString(),
                            "max_size" to "31457280"
                        )
                    )
                }

                // This duration covers the whole call, not only the download.
                val downloadDuration = System.currentTimeMillis() - startTime
                val selectedFiles = if (extractedFiles.isEmpty()) {
                    emptyList()
                } else {
                    // Files with a lower preferredLanguageRank come first, and within a rank,
                    // hearing-impaired files come before the others. Because sortedWith is stable,
                    // ties keep their archive order. With seven files ranked 0, 0, 1, 2, 2, 3, 3,
                    // the two rank-0 files, the rank-1 file and the two rank-2 files make up the
                    // five kept.
                    extractedFiles
                        .sortedWith(
                            compareBy<ExtractedSubtitleFile> { file ->
                                SubtitleExtractor.preferredLanguageRank(candidateLanguage, preferredLanguages, file.language)
                            }
                                .thenByDescending { it.hasHearingImpaired }
                        )
                        .take(5)
                }

                SubtitleLogger.logSuccess(step = SubtitleLogger.LogStep.ZIP_EXTRACTION_COMPLETED, durationMs = downloadDuration, additionalData =
                    mapOf(
                        "extraction_id" to extractionId,
                        "total_entries" to entryCount.toString(),
                        "subtitle_files" to extractedFiles.size.toString(),
                        "selected_files" to selectedFiles.size.toString(),
                        "security_violations" to securityViolations.size.toString(),
                        "total_size" to totalExtractedSize.toString()
                    )
                )

                // Success needs both an empty violation list and at least one extracted file. An
                // archive whose entries were all skipped or failed therefore returns
                // SecurityViolations with empty lists.
                if (securityViolations.isEmpty() && extractedFiles.isNotEmpty()) {
                    FileExtractionResult.Success(selectedFiles, extractedFiles, extractionId, downloadDuration)
                } else {
                    FileExtractionResult.SecurityViolations(securityViolations, selectedFiles, extractionId, downloadDuration)
                }
            }
        }

    } catch (e: Exception) {
        // This covers failures outside the per-entry catch, such as opening the file or reading
        // the next entry, and reports the elapsed time together with the exception type.
        val downloadDuration = System.currentTimeMillis() - startTime
        SubtitleLogger.logFailure(reasonCode = "zip_extraction_failed", step = SubtitleLogger.LogStep.ZIP_EXTRACTION_FAILED, additionalData =
            mapOf("extraction_id" to extractionId, "error" to (e.message ?: "unknown"), "error_type" to e.javaClass.simpleName)
        )
        FileExtractionResult.UnexpectedError(e.message ?: "Unknown error", extractionId, downloadDuration)
    }
}
