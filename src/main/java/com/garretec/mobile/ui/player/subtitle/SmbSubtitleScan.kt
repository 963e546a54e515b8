package com.garretec.mobile.ui.player.subtitle

import android.net.Uri

import com.garretec.tv.data.network.smb.SmbConfig

import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

/**
 * Scans the SMB folder that holds [videoUri] for subtitle candidates.
 * Lists the video's parent folder via the provider's connection pool and maps
 * each non-directory entry to a [SubtitleFileInfo] with an SMB URI.
 *
 * The folder listing is bounded by a 10-second timeout; a timeout or any
 * failure yields an empty list.
 */
class SmbSubtitleScan(
    private val videoUri: Uri,
    private val provider: SmbSubtitleProvider,
) {
    suspend fun scan(): List<SubtitleFileInfo> {
        if (videoUri.scheme != "smb") {
            Timber.w("[DanmakuScanner] SmbSubtitleProvider: Not an SMB URI: $videoUri")
            return emptyList()
        }

        return try {
            // A resolver failure lands in the catch below and yields an empty list.
            val config = provider.smbConfigResolver.resolveFromUri(videoUri)
            val segments = videoUri.path
                ?.split('/')
                ?.filter { it.isNotEmpty() }
                .orEmpty()

            // segments[0] is the share; the rest is the path inside it, ending with the file name.
            if (segments.size < 2) {
                Timber.w("[DanmakuScanner] SmbSubtitleProvider: Path too short: ${videoUri.path}")
                return emptyList()
            }

            // Example: path "/share/movies/a.mkv" gives segments [share, movies, a.mkv], then
            // "movies/a.mkv", then "movies". A file at the share root gives "", so the root is
            // listed.
            val parentPath = segments.drop(1).joinToString("/").substringBeforeLast("/", "")
            Timber.d("[DanmakuScanner] SmbSubtitleProvider: Scanning parent=$parentPath")
            // withTimeoutOrNull returns null after 10 s instead of throwing; orEmpty turns that
            // into an empty list.
            withTimeoutOrNull(10_000L) {
                ParentDirectoryScan(provider = provider, config = config, parentPath = parentPath).scan()
            }.orEmpty()
        } catch (exception: Exception) {
            Timber.e(exception, "[DanmakuScanner] SmbSubtitleProvider failed for: $videoUri")
            emptyList()
        }
    }

    /**
     * Lists the parent folder, drops directories and maps each remaining file
     * to a [SubtitleFileInfo].
     */
    private class ParentDirectoryScan(
        private val provider: SmbSubtitleProvider,
        private val config: SmbConfig,
        private val parentPath: String,
    ) {
        suspend fun scan(): List<SubtitleFileInfo> {
            // parentPath has no leading slash, so one is added; an empty parentPath lists "/".
            val files = provider.connectionPool.listFiles(config, "/$parentPath")
                .filterNot { it.isDirectory }

            return files.map { file ->
                SubtitleFileInfo(
                    uri = provider.smbUri(config, file.path),
                    name = file.name,
                )
            }
        }
    }
}
