/*
 * Decides whether a WebDAV server honours Range requests by sending one probe for the first byte
 * and caching the answer in the source's rangeSupported flag. Any reply other than 206 sets the
 * flag false. A timeout after 8 seconds or any exception also sets it false, logs a skipped hash
 * step and returns false.
 */
package com.garretec.tv.data.subtitle

import kotlinx.coroutines.withTimeoutOrNull

class RangeSupportCheck(private val source: WebDavSubtitleSource) {
    suspend fun check(): Boolean {
        // Only a cached true skips the probe, so a stored false leads to a new request on every
        // call.
        if (source.rangeSupported) return true
        return try {
            val result = withTimeoutOrNull(8000L) {
                // Probe with a one-byte range to see whether the server honours Range requests
                val response = source.webDavClient.rangeRequest(source.uri.toString(), "bytes=0-0")
                response.use { resp ->
                    source.rangeSupported = resp.code == 206
                }
                source.rangeSupported
            }
            // The block always yields a Boolean, so null here means only that the 8-second limit
            // expired.
            if (result == null) {
                source.rangeSupported = false
                AnalyticsLogger.logSkipped(
                    source.selectionId,
                    AnalyticsLogger.LogStep.HASH_CALCULATION_STARTED,
                    AnalyticsLogger.LogLayer.LAYER1,
                    source.mediaId,
                    "hash_webdav_range_not_supported",
                    mapOf("uri" to source.uri.toString(), "reason" to "timeout")
                )
                false
            } else result
        } catch (e: Exception) {
            source.rangeSupported = false
            AnalyticsLogger.logSkipped(
                source.selectionId,
                AnalyticsLogger.LogStep.HASH_CALCULATION_STARTED,
                AnalyticsLogger.LogLayer.LAYER1,
                source.mediaId,
                "hash_webdav_range_not_supported",
                mapOf("uri" to source.uri.toString(), "error" to (e.message ?: "unknown"))
            )
            false
        }
    }
}
