/*
 * Finds subtitle files that sit beside a video on an SMB share and are named after it.
 * scanSubtitles splits the video URI path into the share and the path inside it. It lists the
 * parent folder through the connection pool, keeps subtitle files whose base name matches the
 * video's, and builds their URIs with smbUri from the resolved config. Exceptions are logged and
 * answered with the results gathered so far.
 */
package com.garretec.mobile.ui.player.subtitle

import android.net.Uri
import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbConnectionPool
import kotlinx.coroutines.withTimeout
import timber.log.Timber

/**
 * Provider for SMB network subtitles.
 * Scans the network share for subtitle files with video name pattern match.
 */
class SmbSubtitleProvider(
    internal val connectionPool: SmbConnectionPool,
    internal val smbConfigResolver: SmbConfigResolver
) : SubtitleProvider {

    companion object {
        /**
         * Matched against the lowercased file name, so ".SRT" counts as well.
         */
        private val SUBTITLE_EXTENSIONS = listOf("srt", "ass", "ssa", "vtt", "sub")
    }

    suspend fun scanSubtitles(videoUri: Uri): List<SubtitleInfo> {
        if (videoUri.scheme != "smb") {
            Timber.w("[SubtitleScanner] SmbSubtitleProvider: Not an SMB URI: $videoUri")
            return emptyList()
        }

        val startTime = System.currentTimeMillis()
        val results = mutableListOf<SubtitleInfo>()
        try {
            val config = smbConfigResolver.resolveFromUri(videoUri)
            
            // Non-empty path segments
            val segments = videoUri.path?.trim('/')?.split('/')?.filter { it.isNotEmpty() } ?: emptyList()
            // The first segment is taken as the share name, so a file needs at least one segment
            // after it.
            if (segments.size < 2) {
                Timber.w("[SubtitleScanner] SmbSubtitleProvider: Path too short: ${videoUri.path}")
                return emptyList()
            }
            // Path below the first segment
            val smbPath = segments.drop(1).joinToString("/")
            
            // For "/share/movies/film.mkv", smbPath is "movies/film.mkv", parentFolder is "movies"
            // and videoNameBase is "film". A video at the share root gives an empty parentFolder,
            // which lists "/".
            val parentFolder = smbPath.substringBeforeLast("/", "")
            val videoNameBase = smbPath.substringAfterLast("/").substringBeforeLast(".").lowercase()

            Timber.d("[SubtitleScanner] SmbSubtitleProvider: " +
                "Scanning parent=$parentFolder, videoBase=$videoNameBase")

            // A timeout throws inside the try and is caught below like any other failure.
            withTimeout(10000) {
                val files = connectionPool.listFiles(config, "/$parentFolder")
                
                files.filter { !it.isDirectory }
                    .filter { file ->
                        val ext = file.name.lowercase()
                        SUBTITLE_EXTENSIONS.any { ext.endsWith(".$it") }
                    }
                    .filter { file ->
                        val subBase = file.name.substringBeforeLast(".").lowercase()
                        // With base "film", "film.srt", "film.en.srt" and "film_forced.srt" match,
                        // but "filmx.srt" does not.
                        subBase == videoNameBase || 
                        subBase.startsWith("$videoNameBase.") ||
                        subBase.startsWith("${videoNameBase}_")
                    }
                    .forEach { file ->
                        results.add(SubtitleInfo(
                            id = file.path.hashCode().toString(),
                            uri = smbUri(config, file.path),
                            name = file.name,
                            language = detectLanguage(file.name),
                            mimeType = subtitleMimeType(file.name),
                            origin = SubtitleSource2.EXTERNAL_LOCAL
                        ))
                    }
            }
        } catch (e: Exception) {
            Timber.e(e, "[SubtitleScanner] SmbSubtitleProvider failed for: $videoUri")
        }

        val scanDuration = System.currentTimeMillis() - startTime
        Timber.i("[SubtitleScanner] Stats: source=SMB, files=${results.size}, duration=${scanDuration}")
        
        return results
    }

    /**
     * Builds a URI from the config's base URI and the given path.
     */
    internal fun smbUri(config: com.garretec.tv.data.network.smb.SmbConfig, path: String): Uri {
        // A leading slash is added when missing, so "movies/a.srt" and "/movies/a.srt" give the
        // same URI.
        val cleanPath = if (path.startsWith("/")) path else "/" + path
        val url = "${config.toBaseUri()}$cleanPath"
        return Uri.parse(url)
    }
}
