/*
 * Sends one Emby playback report as a JSON POST and answers whether the server accepted it. The
 * event picks the sessions endpoint, the body is serialized with reportJson, and the request
 * carries the client's authenticated Emby headers. A failure status or any exception is logged and
 * turned into false rather than rethrown.
 */
package com.garretec.mobile.data.emby

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * POST a playback report for the given event.
 */
suspend fun EmbyApiClient.reportPlaybackEvent(
    event: EmbyPlaybackEvent,
    body: EmbyPlaybackReportBody
): Boolean = withContext(Dispatchers.IO) {
    val base = serverUrl.trimEnd('/')
    val endpoint = when (event) {
        EmbyPlaybackEvent.START -> "/Sessions/Playing"
        EmbyPlaybackEvent.PROGRESS -> "/Sessions/Playing/Progress"
        EmbyPlaybackEvent.STOPPED -> "/Sessions/Playing/Stopped"
    }
    try {
        val jsonBody = reportJson.encodeToString(EmbyPlaybackReportBody.serializer(), body)
        val request = addAuthenticatedEmbyHeaders(Request.Builder().url(base + endpoint))
            .method("POST", jsonBody.toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        val call = httpClient.newCall(request)
        // Caps the whole call, connect through reading the response, at 10 seconds for this
        // request only.
        call.timeout().timeout(10, TimeUnit.SECONDS)
        call.execute().use { response ->
            if (!response.isSuccessful) {
                Timber.w("[EmbyReport][$sourceId] %s failed: HTTP %d itemId=%s", event, response.code, body.itemId)
                return@withContext false
            }
        }
        // Success depends only on the status code; the response body is never read.
        true
    } catch (e: Exception) {
        Timber.w(e, "[EmbyReport][$sourceId] %s exception: itemId=%s", event, body.itemId)
        false
    }
}
