package com.garretec.mobile.ui.player.subtitle

import android.net.Uri
import com.garretec.tv.data.repository.BaiduPanRepository
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger

/**
 * Resolves subtitles for Baidu PAN videos using the [BaiduPanRepository]
 * and [NasSubtitleSource].
 */
class BaiduSubtitleSource(
    internal val repository: BaiduPanRepository,
    internal val cacheDir: File
) {
    suspend fun getSubtitles(videoUri: Uri): List<SubtitleFile> =
        withContext(Dispatchers.IO) {
            try {
                // The resolved URL only gates the lookup; subtitles are then read by
                // NasSubtitleSource from the original video URI.
                val downloadUrl = repository.getDownloadUrl(videoUri.toString())
                // A null or blank URL ends the lookup with an empty list.
                if (downloadUrl.isNullOrBlank()) {
                    AppLogger.instance.i(
                        "[SubtitleScan] BaiduSubtitleSource: download URL resolution failed"
                    )
                    return@withContext emptyList<SubtitleFile>()
                }
                val nasSource = NasSubtitleSource(cacheDir)
                nasSource.getSubtitles(videoUri)
            } catch (e: Exception) {
                AppLogger.instance.w(
                    "[SubtitleScan] BaiduSubtitleSource failed: ${e.message}"
                )
                emptyList<SubtitleFile>()
            }
        }

    private companion object {
        /** Maximum subtitle file size (8 MB). */
        const val MAX_SUBTITLE_BYTES = 8 * 1024 * 1024L
    }
}
