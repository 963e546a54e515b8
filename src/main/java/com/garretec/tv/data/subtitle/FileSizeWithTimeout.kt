/*
 * Returns the byte size of a WebDAV subtitle source and caches it in the source's fileSize field
 * so later calls skip the network. It tries the HEAD Content-Length first, then the
 * getcontentlength property, both within one 8-second limit.
 */
package com.garretec.tv.data.subtitle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class FileSizeWithTimeout(
    private val source: WebDavSubtitleSource
) {
    suspend fun fetchFileSize(): Long {
        // A cached 0 counts as known here, though the HEAD check below needs a value above 0.
        if (source.fileSize >= 0) return source.fileSize

        try {
            return withTimeoutOrNull(8000L) {
                val response = withContext(Dispatchers.IO) {
                    source.webDavClient.headRequest(source.uri.toString())
                }
                response.use {
                    source.fileSize = it.headers["Content-Length"]?.toLongOrNull() ?: -1L
                }

                // A missing or zero length falls through, so a 0-byte file still costs a property
                // request.
                if (source.fileSize > 0) return@withTimeoutOrNull source.fileSize

                // No usable Content-Length from HEAD; fall back to the WebDAV properties.
                val resp = withContext(Dispatchers.IO) {
                    source.webDavClient.getResourceProperties(source.uri.toString())
                }
                source.fileSize = resp["getcontentlength"]?.toLongOrNull() ?: -1L
                source.fileSize
            } ?: run {
                SubtitleLogger.logTimeout(
                    source.selectionId,
                    LogStep.HASH_CALCULATION_STARTED,
                    LogLayer.LAYER1,
                    source.mediaId,
                    mapOf("uri" to source.uri.toString(), "timeout_ms" to "8000")
                )
                // Thrown inside the try, so the catch below also logs it as a failure after the
                // timeout log.
                throw IllegalStateException("Failed to get file size within timeout")
            }
        } catch (e: Exception) {
            SubtitleLogger.logFailure(
                source.selectionId, LogStep.HASH_CALCULATION_STARTED,
                LogLayer.LAYER1, source.mediaId, "hash_webdav_timeout",
                mapOf("uri" to source.uri.toString(), "error" to (e.message ?: "unknown"))
            )
            throw e
        }
    }
}
