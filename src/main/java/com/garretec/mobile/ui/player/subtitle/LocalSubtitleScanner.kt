/*
 * Finds subtitle files beside a local video file whose base names start with the video's base
 * name. scan runs on the IO dispatcher and returns empty for a missing path, a content URI, a
 * missing file or a file with no parent directory. Otherwise it lists that directory under a
 * five-second timeout and turns each match into a SubtitleInfo. A failure inside the listing,
 * including the timeout, is logged, and the result keeps whatever matched before it.
 */
package com.garretec.mobile.ui.player.subtitle

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import timber.log.Timber
import java.io.File

class LocalSubtitleScanner : SubtitleProvider {

    suspend fun scan(videoUri: Uri): List<SubtitleInfo> = withContext(Dispatchers.IO) {
        // The path is read before the scheme check, so a URI with no path returns empty before the
        // content check is reached.
        val path = videoUri.path ?: return@withContext emptyList()
        val videoFile = File(path)

        if (videoUri.scheme == "content") {
            Timber.w("[SubtitleScanner] LocalSubtitleProvider: content:// URI is not supported for auto-discovery via File API")
            return@withContext emptyList()
        }

        if (!videoFile.exists()) {
            Timber.w("[SubtitleScanner] Video file does not exist on local FS: $path")
            return@withContext emptyList()
        }

        val startTime = System.currentTimeMillis()
        // A file at the filesystem root has no parent, so it yields an empty list.
        val videoDir = videoFile.parentFile ?: return@withContext emptyList()
        val videoNameNoExt = videoFile.nameWithoutExtension.lowercase()
        val results = mutableListOf<SubtitleInfo>()

        try {
            withTimeout(5000) { // 5s timeout for local scan
                val files = videoDir.listFiles() ?: emptyArray()
                val videoNameLower = videoNameNoExt
                // Matching is case-insensitive. For Movie.mkv, Movie.srt, Movie.en.srt and
                // movie_chs.ass match, while Movie2.srt does not.
                files.filter { subFile ->
                    !subFile.isDirectory && SUBTITLE_EXTENSIONS.any { subFile.name.endsWith(".$it", ignoreCase = true) }
                }.filter { subFile ->
                    val subNameNoExt = subFile.nameWithoutExtension.lowercase()
                    subNameNoExt == videoNameLower ||
                    subNameNoExt.startsWith("${videoNameLower}.") ||
                    subNameNoExt.startsWith("${videoNameLower}_")
                }.forEach { subFile ->
                    results.add(
                        SubtitleInfo(
                            id = "local_${subFile.absolutePath.hashCode()}",
                            uri = Uri.fromFile(subFile),
                            name = subFile.name,
                            language = detectLanguage(subFile.name),
                            mimeType = subtitleMimeType(subFile.name)
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // Entries added before the exception stay in results and are still returned.
            Timber.e(e, "[SubtitleScanner] Failed to scan local directory: ${videoDir.absolutePath}")
        }

        val duration = System.currentTimeMillis() - startTime
        Timber.i("[SubtitleScanner] Stats: source=Local, files=${results.size}, duration=${duration}ms")

        results
    }

    companion object {
        /**
         * Each extension is tested as a case-insensitive suffix with a leading dot, so a.SRT
         * matches but asrt does not.
         */
        private val SUBTITLE_EXTENSIONS = listOf("srt", "ass", "ssa", "vtt", "sub")
    }
}
