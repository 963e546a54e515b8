package com.garretec.tv.data.subtitle

import kotlinx.coroutines.delay
import org.json.JSONObject

/**
 * Fails without a request while the circuit breaker is open or no rate-limit permit is left;
 * otherwise makes up to three attempts.
 */
suspend fun OpenSubtitlesClient.downloadSubtitle(
    selectionId: String,
    fileId: String
): SubtitleResult {
    // Check circuit breaker
    if (circuitBreaker.isOpen()) {
        AnalyticsLogger.logCircuitBreakerOpen(selectionId, "download")
        return SubtitleResult.Failure("Service temporarily unavailable due to circuit breaker")
    }

    // Check rate limit
    if (!rateLimitManager.tryAcquire()) {
        return SubtitleResult.Failure("Rate limit exceeded")
    }

    // Retry server errors, waiting a little longer after each attempt
    val maxAttempts = 3

    try {
        for (attempt in 1..maxAttempts) {
            val bodyJson = JSONObject().put("file_id", fileId)
            val response = downloadWithTimeout(
                endpoint = "/download",
                method = "POST",
                body = bodyJson.toString(),
                requireAuth = true
            )
            // use closes each response on every path, including the early returns, before a retry
            // opens another.
            response.use {
                // Every response counts against the rate limit, retried 5xx ones included.
                rateLimitManager.record()

                if (response.isSuccessful) {
                    val bodyString = response.body?.string().orEmpty()

                    // An empty or non-JSON body throws here and ends in the catch below, not in a
                    // retry.
                    val json = JSONObject(bodyString)
                    val link = json.optString("link")
                    val fileName = json.optString("file_name")

                    if (link.isNotBlank()) {
                        // Log analytics
                        AnalyticsLogger.logFailure(
                            selectionId = selectionId,
                            step = AnalyticsLogger.LogStep.DOWNLOAD_STARTED,
                            metadata = mapOf("file_id" to fileId, "file_name" to fileName)
                        )
                        return SubtitleResult.Success(link, fileName)
                    } else {
                        val message = json.optString("message", "Unknown error")
                        return SubtitleResult.Failure(message)
                    }
                } else {
                    // Check for retryable errors
                    if (response.code in 500..599 && attempt < maxAttempts) {
                        // Waits 400 ms after the first 5xx and 800 ms after the second; a 5xx on
                        // the third attempt fails.
                        delay(attempt * 400L)
                    } else {
                        // Handle other errors
                        handleErrorStatus(selectionId, response, "download")
                        val bodyString = response.body?.string().orEmpty()
                        return SubtitleResult.Failure(bodyString)
                    }
                }
            }
        }
        return SubtitleResult.Failure("Download failed after retries")
    } catch (ex: Exception) {
        reportFailure(ex, selectionId, "download")
        return SubtitleResult.Failure(ex.message ?: "Network error")
    }
}
