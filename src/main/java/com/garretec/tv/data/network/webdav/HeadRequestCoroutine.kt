/*
 * Sends one HEAD request with Basic credentials from config, using a short-timeout client copy,
 * and returns the response unclosed.
 */
package com.garretec.tv.data.network.webdav

import okhttp3.Credentials
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.TimeUnit

/**
 * Performs a single authenticated WebDAV HEAD request and returns the OkHttp response.
 */
suspend fun WebDavClientImpl.headRequestOnce(fileUrl: String): Response {
    val request = Request.Builder()
        .url(fileUrl)
        .method("HEAD", null)
        .header("Authorization", Credentials.basic(config.username, config.password))
        .header("User-Agent", "Jellyfin-AndroidTV/1.0")
        .build()
    
    // newBuilder keeps the base client's pool and settings, overriding only both timeouts to five
    // seconds.
    val client = okHttpClient.newBuilder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(5, TimeUnit.SECONDS)
        .build()
    
    return client.newCall(request).execute()
}
