/*
 * Performs the same request building as the endpoint variant, but against a complete HttpUrl
 * supplied by the caller instead of BASE_URL plus a path. Headers, the optional bearer token, and
 * the GET/POST handling match it exactly. Being private, it can only be called from this file.
 */
package com.garretec.tv.data.subtitle

import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.util.concurrent.TimeUnit

private fun OpenSubtitlesClient.executeUrlRequest(
    url: HttpUrl,
    requireAuth: Boolean,
    method: String,
    body: String?
): Response {
    val apiKey = resolveApiKey
    val requestBuilder = Request.Builder()
        .url(url)
        .header("Api-Key", apiKey)
        .header("User-Agent", userAgent)
        .header("Accept", "application/json")
    if (requireAuth && !authToken.isNullOrEmpty()) {
        requestBuilder.header("Authorization", "Bearer $authToken")
    }
    // A method other than GET or POST throws IllegalArgumentException before any network call is
    // made.
    when (method.uppercase()) {
        "GET" -> requestBuilder.get()
        "POST" -> requestBuilder.method(
            "POST",
            body.orEmpty().toRequestBody("application/json".toMediaType())
        )
        else -> throw IllegalArgumentException("Unsupported HTTP method: $method")
    }
    val clientWithTimeout = okHttpClient.newBuilder()
        .connectTimeout(10L, TimeUnit.SECONDS)
        .readTimeout(10L, TimeUnit.SECONDS)
        .writeTimeout(10L, TimeUnit.SECONDS)
        .build()
    // The call runs synchronously with 10-second timeouts, and the caller must close the returned
    // Response.
    return clientWithTimeout.newCall(requestBuilder.build()).execute()
}
