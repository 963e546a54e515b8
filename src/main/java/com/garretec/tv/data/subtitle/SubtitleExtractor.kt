/*
 * Extracts single zip entries into a destination folder under fixed limits on names, types and
 * sizes. extractEntry runs its checks in order, returning SecurityViolation or ExtractionSkipped.
 * It then streams the entry to disk and hands the file to validateSubtitle, which checks content,
 * converts it to UTF-8, hashes it and infers language, format and flags. Callers must position the
 * stream at the entry and carry the running total between calls, and cleanupFiles deletes produced
 * files.
 */
package com.garretec.tv.data.subtitle

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import timber.log.Timber

class SubtitleExtractor(private val context: Context) {

    companion object {
        const val MAX_ENTRY_COUNT = 100
        const val MAX_SINGLE_FILE_SIZE = 5L * 1024 * 1024
        const val MAX_TOTAL_SIZE = 30L * 1024 * 1024
        const val MAX_FILENAME_LENGTH = 240

        /**
         * Entries longer than two characters that start with a dot and a letter match as suffixes
         * of the lowercased name. The rest, such as .. and //, match anywhere in it.
         */
        private val FORBIDDEN_PATTERNS = listOf(
            "..", "//", "\\\\", "..\\", "../", "//", "\\\\",
            ".exe", ".bat", ".cmd", ".com", ".pif", ".scr", ".vbs", ".js", ".jar", ".sh", ".ps1", ".php", ".asp", ".aspx", ".jsp"
        )

        /**
         * A leading * means a suffix match and a trailing * a prefix match. Plain entries must
         * equal the whole lowercased file name, not a folder in its path.
         */
        private val JUNK_PATTERNS = listOf(
            "__MACOSX", ".DS_Store", "Thumbs.db", "desktop.ini",
            "*.tmp", "*.temp", "*.log", "*.cache", "*.bak",
            ".git", ".svn", ".hg", ".bzr", "node_modules"
        )

        const val MIN_SUBTITLE_SIZE = 1024L
        private val SUBTITLE_EXTENSIONS = listOf("srt", "ass", "ssa", "vtt", "sub", "txt")

        private val LANGUAGE_PATTERNS = mapOf(
            "chs" to "zh-Hans", "sc" to "zh-Hans", "zhcn" to "zh-Hans", "gb" to "zh-Hans",
            "cht" to "zh-Hant", "tc" to "zh-Hant", "zh-tw" to "zh-Hant", "big5" to "zh-Hant",
            "eng" to "en", "english" to "en", "jpn" to "ja", "japanese" to "ja",
            "kor" to "ko", "korean" to "ko", "fra" to "fr", "french" to "fr",
            "deu" to "de", "german" to "de", "spa" to "es", "spanish" to "es",
            "ita" to "it", "italian" to "it", "rus" to "ru", "russian" to "ru"
        )

        /** Where [language] (or, when the file names none, the candidate's language) stands in [preferred]; others rank last. */
        fun preferredLanguageRank(candidateLanguage: String, preferred: List<String>, language: String?): Int {
            val lang = language ?: candidateLanguage
            // The match ignores case: with preferred [en, ja] and language null, candidate JA
            // gives 1 and fr gives 2.
            val index = preferred.indexOfFirst { it.equals(lang, ignoreCase = true) }
            return if (index >= 0) index else preferred.size
        }
    }

    fun extractEntry(
        zipStream: ZipInputStream,
        entry: ZipEntry,
        destDir: String,
        totalSoFar: Long
    ): ExtractionResult {
        // Only the part after the last slash is kept, so a directory entry such as subs/ yields an
        // empty name, which passes the name checks and is skipped below.
        val fileName = entry.name.substringAfterLast("/", entry.name)

        if (fileName.length > MAX_FILENAME_LENGTH) {
            return SecurityViolation("Filename too long: ${fileName.length} chars (max: $MAX_FILENAME_LENGTH)", fileName)
        }

        val normalizedPath = entry.name.replace("\\", "/")
        // Backslashes become slashes first, so leading or doubled backslashes are caught too. A ..
        // is refused anywhere in the path, even in a..b.srt.
        if (normalizedPath.contains("..") || normalizedPath.startsWith("/") || normalizedPath.startsWith("\\") || normalizedPath.contains("//")) {
            return SecurityViolation("Path traversal attempt detected: ${entry.name}", fileName)
        }

        val sanitizedFileName = sanitizeFileName(fileName)
        // Names are refused rather than renamed, so safeFileName below equals fileName. Because
        // this runs before the junk filter, a name starting or ending with a dot, such as
        // .DS_Store, becomes a SecurityViolation rather than a skip.
        if (sanitizedFileName != fileName) {
            return SecurityViolation("File name contains unsafe characters, sanitized to: $sanitizedFileName", fileName)
        }

        // For example, movie.JS is refused, while show.com.srt passes since .com is only tested at
        // the end.
        if (FORBIDDEN_PATTERNS.any { if (it.length > 2 && it.startsWith(".") && it[1].isLetter()) fileName.lowercase().endsWith(it) else fileName.lowercase().contains(it) }) {
            return SecurityViolation("Forbidden file type: $fileName", fileName)
        }

        if (JUNK_PATTERNS.any { pattern ->
                when {
                    pattern.startsWith("*") && pattern.endsWith("*") -> fileName.lowercase().contains(pattern.substring(1, pattern.length - 1))
                    pattern.startsWith("*") -> fileName.lowercase().endsWith(pattern.substring(1))
                    pattern.endsWith("*") -> fileName.lowercase().startsWith(pattern.substring(0, pattern.length - 1))
                    else -> fileName.lowercase() == pattern.lowercase()
                }
            }) {
            return ExtractionSkipped("Junk file filtered out", fileName)
        }

        if (entry.isDirectory) {
            return ExtractionSkipped("Directory skipped", fileName)
        }

        // ZipEntry.size is -1 when the archive does not record it ahead of the data, so such
        // entries are refused by the second check.
        val uncompressedSize = entry.size
        if (uncompressedSize > MAX_SINGLE_FILE_SIZE) {
            return SecurityViolation("Single file too large: $uncompressedSize bytes (max: $MAX_SINGLE_FILE_SIZE)", fileName)
        }
        if (uncompressedSize < 0) {
            return SecurityViolation("Invalid file size: $uncompressedSize", fileName)
        }

        // totalSoFar is not updated here. For example, 28 MiB so far plus a 3 MiB entry gives 31
        // MiB and is refused.
        val newTotalSize = totalSoFar + uncompressedSize
        if (newTotalSize > MAX_TOTAL_SIZE) {
            return SecurityViolation("Total size would exceed limit: $newTotalSize bytes (max: $MAX_TOTAL_SIZE)", fileName)
        }

        return try {
            val safeFileName = sanitizeFileName(fileName)
            val file = File(destDir, safeFileName)

            // Keeps the existing file as name.backup, replacing any earlier backup, so one older
            // copy survives.
            if (file.exists()) {
                val backupFile = File(destDir, "$safeFileName.backup")
                if (backupFile.exists()) {
                    backupFile.delete()
                }
                file.renameTo(backupFile)
            }

            file.parentFile?.mkdirs()

            // Bytes are counted as they are read because the declared size may be wrong.
            // ZipInputStream returns -1 at the end of the current entry.
            var totalExtractedSize = 0L
            FileOutputStream(file).use { fos ->
                val buffer = ByteArray(8192)
                var bytesRead: Int
                while (zipStream.read(buffer).also { bytesRead = it } != -1) {
                    fos.write(buffer, 0, bytesRead)
                    totalExtractedSize += bytesRead

                    if (totalExtractedSize > MAX_SINGLE_FILE_SIZE) {
                        file.delete()
                        // use is inline, so this return exits extractEntry and still closes the
                        // stream.
                        return SecurityViolation("File size exceeded during extraction: $totalExtractedSize bytes (max: $MAX_SINGLE_FILE_SIZE)", fileName)
                    }
                }
            }

            // Rejections in validateSubtitle are thrown and become a SecurityViolation in the
            // catch below, as do I/O errors.
            validateSubtitle(file, safeFileName)
        } catch (e: Exception) {
            SecurityViolation("Failed to extract file: ${e.message}", fileName)
        }
    }

    /**
     * Listed strings become underscores, control characters are removed, and a leading or trailing
     * dot gains an underscore. For example, a:b?.srt becomes a_b_.srt and .hidden becomes
     * _.hidden.
     */
    fun sanitizeFileName(fileName: String): String {
        var sanitized = fileName
        val dangerousChars = listOf("/", "\\\\", "..", "<", ">", ":", "\"", "|", "?", "*")
        dangerousChars.forEach { char -> sanitized = sanitized.replace(char, "_") }
        val pattern = Pattern.compile("[\\x00-\\x1F\\x7F]")
        sanitized = pattern.matcher(sanitized).replaceAll("")
        if (sanitized.startsWith(".")) sanitized = "_$sanitized"
        if (sanitized.endsWith(".")) sanitized = "${sanitized}_"
        return sanitized
    }

    /**
     * Throws IllegalStateException for a missing, empty, non-subtitle or malformed file, deleting
     * it in the last three cases.
     */
    fun validateSubtitle(file: File, fileName: String): ExtractedSubtitleFile {
        if (!file.exists()) throw IllegalStateException("File was not created: $fileName")
        var fileSize = file.length()
        if (fileSize == 0L) {
            file.delete()
            throw IllegalStateException("File is empty: $fileName")
        }

        // For example, Movie.ENG.SRT gives srt, and a name with no dot yields the whole name.
        val extension = fileName.substringAfterLast(".", fileName).lowercase()
        if (extension !in SUBTITLE_EXTENSIONS) {
            file.delete()
            throw IllegalStateException("Not a subtitle file: $fileName")
        }

        if (fileSize < MIN_SUBTITLE_SIZE) {
            val content = CharsetDetector.decodeText(file.readBytes()).trim()
            // Only files under 1024 bytes are checked. Here sub and txt pass when their trimmed
            // text exceeds 10 characters.
            val isValid = when {
                content.isBlank() -> false
                // Needs a cue number line followed by a timestamp line, such as 1 followed by
                // 00:00:01,000 --> 00:00:02,500.
                extension == "srt" -> Pattern.compile("\\d+\\s*\\n\\s*\\d{2}:\\d{2}:\\d{2}[,.\\d]*\\s*-->\\s*\\d{2}:\\d{2}:\\d{2}[,.\\d]*").matcher(content).find()
                extension == "ass" || extension == "ssa" -> content.contains("[Script Info]", ignoreCase = true) || content.contains("Dialogue:", ignoreCase = true)
                extension == "vtt" -> content.startsWith("WEBVTT", ignoreCase = true)
                else -> content.length > 10
            }
            if (!isValid) {
                file.delete()
                throw IllegalStateException("Invalid subtitle content: $fileName")
            }
        }

        if (extension in listOf("srt", "ass", "ssa", "vtt", "sub", "txt")) {
            try {
                // Rewrites the same file. On failure the original bytes stay, so the size and hash
                // below describe whatever is on disk.
                CharsetDetector.convertToUtf8(file, file)
            } catch (e: Exception) {
                // Conversion failed, file will be used as-is
            }
        }

        fileSize = file.length()

        val digest = MessageDigest.getInstance("MD5")
        FileInputStream(file).use { fis ->
            val buffer = ByteArray(8192)
            var bytesRead: Int
            while (fis.read(buffer).also { bytesRead = it } != -1) {
                digest.update(buffer, 0, bytesRead)
            }
        }
        val hash = digest.digest().joinToString("") { "%02x".format(it) }

        // The first key found in the lowercased name wins (two-letter keys only as a separate
        // word), in insertion order, so "chs" is tried before "eng".
        val language = LANGUAGE_PATTERNS.entries.find { if (it.key.length > 2) fileName.lowercase().contains(it.key) else Regex("(^|[^a-z0-9])${it.key}([^a-z0-9]|$)").containsMatchIn(fileName.lowercase()) }?.value
        // ssa is reported as ASS and txt as UNKNOWN, which PreferredLanguageComparator scores
        // lowest.
        val format = when (extension) {
            "srt" -> SubtitleFormat.SRT
            "ass", "ssa" -> SubtitleFormat.ASS
            "vtt" -> SubtitleFormat.VTT
            "sub" -> SubtitleFormat.SUB
            else -> SubtitleFormat.UNKNOWN
        }

        // These are plain substring tests on the lowercased name, so Autobahn.srt counts as
        // machine-translated and Soccer.srt as hearing-impaired.
        val isAutoGenerated = fileName.lowercase().contains("machine") || fileName.lowercase().contains("auto") || fileName.lowercase().contains("translated")
        val isForHearingImpaired = fileName.lowercase().contains("sdh") || fileName.lowercase().contains("cc") || fileName.lowercase().contains("hearing") || fileName.lowercase().contains("deaf")

        return ExtractedSubtitleFile(
            fileName = fileName,
            filePath = file.absolutePath,
            fileSize = fileSize,
            language = language,
            format = format,
            fileHash = hash,
            isMachineTranslated = isAutoGenerated,
            hasHearingImpaired = isForHearingImpaired
        )
    }

    /**
     * Deletes each path, skipping ones already gone. A failure is logged and the remaining files
     * are still processed.
     */
    fun cleanupFiles(files: List<ExtractedSubtitleFile>) {
        for (file in files) {
            try {
                val fileObj = File(file.filePath)
                if (fileObj.exists()) fileObj.delete()
            } catch (e: Exception) {
                Timber.w(e, "Failed to cleanup file: ${file.filePath}")
            }
        }
    }
}
