/*
 * Fetches part of a file by a GET with a caller-built Range header and Basic credentials, on a
 * client copy with eight-second timeouts.
 */
package com.garretec.tv.data.network.webdav

import okhttp3.Credentials
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.TimeUnit

/**
 * Performs an authenticated WebDAV GET request with a custom Range header and an 8-second timeout.
 */
suspend fun WebDavClientImpl.rangeRequest(fileUrl: String, rangeHeader: String): Response {
    // rangeHeader goes out verbatim; for example bytes=0-1023 asks for the first 1024 bytes.
    val requestBuilder = Request.Builder()
        .url(fileUrl)
        .header("Range", rangeHeader)
        .header("Authorization", Credentials.basic(config.username, config.password))
        .header("User-Agent", "Jellyfin-AndroidTV/1.0")
    
    val limitedClient = okHttpClient.newBuilder()
        .connectTimeout(8, TimeUnit.SECONDS)
        .readTimeout(8, TimeUnit.SECONDS)
        .build()
    
    return limitedClient.newCall(requestBuilder.build()).execute()
}
