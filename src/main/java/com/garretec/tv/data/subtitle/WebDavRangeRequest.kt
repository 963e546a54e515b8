/*
 * Fetches one byte range of a WebDAV resource and insists on a 206 Partial Content reply within 8
 * seconds, logging the outcome through AnalyticsLogger. Callers receive either the response body
 * or an exception. A wrong status, a timeout or any other failure is logged and then rethrown
 * instead of being swallowed.
 */
package com.garretec.tv.data.subtitle

import kotlinx.coroutines.withTimeoutOrNull

class WebDavRangeRequest(
    private val source: WebDavSubtitleSource,
    private val offset: Long,
    private val length: Int
) {
    suspend fun read(): ByteArray {
        try {
            val result = withTimeoutOrNull(8000L) {
                // The HTTP range end is inclusive, so offset 1000 with length 64 gives
                // "bytes=1000-1063".
                val rangeHeader = "bytes=$offset-${offset + length - 1}"
                val response = source.webDavClient.rangeRequest(source.uri.toString(), rangeHeader)

                response.use { resp ->
                    // Anything other than 206 means the server ignored the Range header
                    if (resp.code != 206) {
                        AnalyticsLogger.logFailureEvent(
                            source.selectionId,
                            AnalyticsLogger.LogStep.HASH_CALCULATION_STARTED,
                            AnalyticsLogger.LogLayer.LAYER1,
                            source.mediaId,
                            "hash_webdav_200_response",
                            0L,
                            mapOf(
                                "uri" to source.uri.toString(),
                                "expected_status" to "206",
                                "actual_status" to resp.code.toString(),
                                "range_header" to rangeHeader
                            )
                        )
                        throw IllegalStateException("Expected 206 Partial Content, got ${resp.code}")
                    }
                    // A missing body becomes an empty array, and the body's size is not compared
                    // with length, so a short 206 reply returns fewer bytes than requested.
                    val body = resp.body?.bytes() ?: ByteArray(0)

                    AnalyticsLogger.logResponse(
                        source.selectionId,
                        AnalyticsLogger.LogStep.HASH_CALCULATION_STARTED,
                        AnalyticsLogger.LogLayer.LAYER1,
                        source.mediaId,
                        0L,
                        mapOf(
                            "uri" to source.uri.toString(),
                            "range_header" to rangeHeader,
                            "response_size" to body.size.toString(),
                            "http_status" to resp.code.toString()
                        )
                    )

                    // The body is the value of the whole timeout block, so result is non-null
                    // unless the limit expired.
                    body
                }
            }

            // Null comes only from withTimeoutOrNull when the 8-second limit expires before a
            // response is read.
            if (result == null) {
                AnalyticsLogger.logTimeout(
                    source.selectionId,
                    AnalyticsLogger.LogStep.HASH_CALCULATION_STARTED,
                    AnalyticsLogger.LogLayer.LAYER1,
                    source.mediaId,
                    0L,
                    mapOf("uri" to source.uri.toString(), "offset" to offset.toString(), "length" to length.toString())
                )
                throw IllegalStateException("Range request timed out")
            }
            return result
        } catch (e: Exception) {
            // The exceptions thrown above for a non-206 status or a timeout also reach this
            // handler. They are therefore logged a second time under this event before being
            // rethrown unchanged to the caller.
            AnalyticsLogger.logFailureEvent(
                source.selectionId,
                AnalyticsLogger.LogStep.HASH_CALCULATION_STARTED,
                AnalyticsLogger.LogLayer.LAYER1,
                source.mediaId,
                "hash_webdav_timeout",
                0L,
                mapOf(
                    "uri" to source.uri.toString(),
                    "offset" to offset.toString(),
                    "length" to length.toString(),
                    "error" to (e.message ?: "unknown")
                )
            )
            throw e
        }
    }
}
