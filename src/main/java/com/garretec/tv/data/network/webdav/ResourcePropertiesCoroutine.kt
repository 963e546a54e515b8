/*
 * Fetches the properties of a single resource, given as a full URL that is used without any
 * encoding. It sends a Depth 0 PROPFIND with basic auth and five-second timeouts. The body is
 * passed as text to parsePropfindResponse. Unlike listDirectory, failures are not swallowed: a
 * non-success status raises IOException, and errors from execute propagate to the caller.
 */
package com.garretec.tv.data.network.webdav

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.util.concurrent.TimeUnit

suspend fun WebDavClientImpl.getResourceProperties(url: String): Map<String, String> = withContext(Dispatchers.IO) {
    // Depth 0 asks only about the resource itself, not its children.
    val request =
        Request.Builder()
            .url(url)
            .method(
                "PROPFIND",
                """<?xml version="1.0" encoding="utf-8"?>
            <D:propfind xmlns:D="DAV:">
                <D:prop>
                    <D:getcontentlength/>
                    <D:getlastmodified/>
                    <D:resourcetype/>
                </D:prop>
            </D:propfind>""".trimIndent().toRequestBody("application/xml".toMediaType())
            )
            .header("Depth", "0")
            .header("Authorization", Credentials.basic(config.username, config.password))
            .header("Content-Type", "application/xml; charset=utf-8")
            .header("User-Agent", "Jellyfin-AndroidTV/1.0")
            .build()
    
    // The derived client leaves the shared okHttpClient's own timeouts untouched.
    val clientBuilder = okHttpClient.newBuilder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(5, TimeUnit.SECONDS)
    val response = clientBuilder.build()
        .newCall(request)
        .execute()
    
    response.use {
        // Throwing inside use still closes the response.
        if (!response.isSuccessful) {
            throw IOException("PROPFIND request failed: ${response.code} ${response.message}")
        }
        
        // Parse PROPFIND XML response
        parsePropfindResponse(response.body?.string() ?: "")
    }
}
