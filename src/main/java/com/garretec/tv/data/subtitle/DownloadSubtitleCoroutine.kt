/*
 * Requests a download link for one subtitle file and returns either SubtitleResult.Success with
 * the link and file name, or an Error with a message. It checks the circuit breaker and the rate
 * limiter first, then POSTs the file id through executeEndpointRequest on the IO dispatcher and
 * records every response against the rate limit. A 5xx response is retried with a growing delay,
 * up to three attempts. Other HTTP failures go to handleErrorStatus and thrown exceptions go to
 * handleNetworkFailure.
 */
package com.garretec.tv.data.subtitle

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun OpenSubtitlesClient.downloadSubtitle(
    selectionId: String,
    fileId: String
): SubtitleResult {
    // Check circuit breaker
    if (circuitBreaker.isOpen()) {
        SubtitleLogger.logCircuitBreakerOpen(selectionId, "download")
        return SubtitleResult.Error("Service temporarily unavailable due to circuit breaker")
    }

    // Check rate limit
    if (!rateLimitManager.isRequestAllowed()) {
        return SubtitleResult.Error("Rate limit exceeded")
    }

    // Retry server errors, waiting a little longer after each attempt
    val maxAttempts = 3

    try {
        // A 5xx on attempt 1 waits 400 ms and one on attempt 2 waits 800 ms; a 5xx on attempt 3
        // fails the check and takes the error branch.
        for (attempt in 1..maxAttempts) {
            val bodyJson = JSONObject().put("file_id", fileId)
            val response = withContext(Dispatchers.IO) {
                executeEndpointRequest(
                    endpoint = "/download",
                    method = "POST",
                    body = bodyJson.toString(),
                    requireAuth = true
                )
            }
            // use closes the response on every exit from this block, including the early returns
            // and the retry path.
            response.use {
                rateLimitManager.recordRequest()

                if (response.isSuccessful) {
                    val bodyString = response.body?.string().orEmpty()

                    // An empty body becomes "", which JSONObject rejects with a JSONException; the
                    // generic catch below turns that into an Error.
                    val json = JSONObject(bodyString)
                    val link = json.optString("link")
                    val fileName = json.optString("file_name")

                    if (link.isNotBlank()) {
                        // Log analytics
                        SubtitleLogger.logFailure(
                            selectionId = selectionId,
                            step = SubtitleLogger.LogStep.DOWNLOAD_STARTED,
                            reasonCode = null,
                            additionalData = mapOf("file_id" to fileId, "file_name" to fileName)
                        )
                        return SubtitleResult.Success(link, fileName)
                    } else {
                        val message = json.optString("message", "Unknown error")
                        return SubtitleResult.Error(message)
                    }
                } else {
                    // Check for retryable errors
                    if (response.code in 500..599 && attempt < maxAttempts) {
                        delay(attempt * 400L)
                    } else {
                        // Handle other errors
                        handleErrorStatus(selectionId, response, "download")
                        // The raw error body becomes the Error message, or an empty string if the
                        // response has no body.
                        val bodyString = response.body?.string().orEmpty()
                        return SubtitleResult.Error(bodyString)
                    }
                }
            }
        }
        return SubtitleResult.Error("Download failed after retries")
    } catch (ex: CancellationException) {
        // CancellationException is an Exception, so without this rethrow the catch below would
        // turn coroutine cancellation into an ordinary Error result.
        throw ex
    } catch (ex: Exception) {
        handleNetworkFailure(ex, selectionId, "download")
        return SubtitleResult.Error(ex.message ?: "Network error")
    }
}
