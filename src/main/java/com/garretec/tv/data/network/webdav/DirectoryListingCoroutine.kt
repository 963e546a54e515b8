/*
 * Lists the immediate children of a WebDAV collection as an extension on WebDavClientImpl. It
 * builds the collection URL from config.url and the requested path, then sends a Depth 1 PROPFIND
 * on the IO dispatcher with basic auth and shorter timeouts. The response stream is handed to
 * parseItems. A non-success status, a missing body or any thrown exception yields an empty list,
 * so callers cannot tell a failure from an empty folder.
 */
package com.garretec.tv.data.network.webdav

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.URI
import java.util.concurrent.TimeUnit

suspend fun WebDavClientImpl.listDirectory(path: String): List<WebDavFile> = withContext(Dispatchers.IO) {
    try {
        // Construct absolute path
        val url = if (path.isEmpty() || path == "/") {
            if (config.url.endsWith("/")) config.url else "${config.url}/"
        } else {
            val baseUrl = if (config.url.endsWith("/")) config.url else "${config.url}/"
            
            // The requested path may already contain the base URL's own path;
            // strip it so the path segment is not doubled in the final URL
            val uri = URI(baseUrl)
            val basePath = uri.path.trim('/')
            var relativePath = path.trim('/')
            
            if (basePath.isNotEmpty() && relativePath.startsWith(basePath)) {
                // Only strip whole segments, not a folder whose name merely begins with the base path
                if (relativePath == basePath || relativePath.startsWith("$basePath/")) {
                    relativePath = relativePath.removePrefix(basePath).trim('/')
                    Timber.d("WebDAV: Removed doubled prefix '$basePath' from path. New path: '$relativePath'")
                }
            }
            
            // Each segment is encoded on its own so slashes stay separators; URLEncoder writes
            // spaces as "+" and a literal "+" as "%2B", so "My Movies/a+b" becomes
            // "My%20Movies/a%2Bb", and empty segments from doubled slashes are dropped.
            val encodedPath = relativePath.split("/")
                .filter { it.isNotEmpty() }
                .joinToString("/") { segment -> 
                    java.net.URLEncoder.encode(segment, "UTF-8").replace("+", "%20")
                }
            
            // Non-empty paths always get a trailing slash
            val finalPath = if (encodedPath.isEmpty()) "" else {
                 // The trailing slash marks the target as a collection URL.
                 if (!encodedPath.endsWith("/")) "$encodedPath/" else encodedPath
            }

            "$baseUrl$finalPath"
        }

        Timber.i("WebDAV: [ALIST FIX] Listing files for URL: $url (Original path: $path)")

        // newBuilder keeps the shared client's settings and connection pool but applies these
        // timeouts only to this derived client.
        val clientBuilder = okHttpClient.newBuilder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
        val client = clientBuilder.build()
        
        val requestBuilder = Request.Builder()
            .url(url)
            .method(
                "PROPFIND",
                """<?xml version="1.0" encoding="utf-8"?>
                <D:propfind xmlns:D="DAV:">
                    <D:prop>
                        <D:resourcetype/>
                        <D:getcontentlength/>
                        <D:displayname/>
                        <D:getlastmodified/>
                    </D:prop>
                </D:propfind>""".trimIndent().toRequestBody("application/xml".toMediaType())
            )
            .header("Depth", "1")
            .header("Authorization", Credentials.basic(config.username, config.password))
            .header("Content-Type", "application/xml; charset=utf-8")
            .header("User-Agent", "Jellyfin-AndroidTV/1.0")
        
        val request = requestBuilder.build()

        // execute blocks the thread, which is why the function runs on Dispatchers.IO.
        val response = client.newCall(request).execute()
        // use closes the response on every return path, including the early empty-list returns.
        response.use {
                val contentType = response.header("Content-Type")
                if (!response.isSuccessful) {
                // Reading the body for the log consumes it, which is acceptable because the
                // function returns straight after.
                Timber.w("Failed to list files: ${response.code} ${response.message} Content-Type: $contentType Body: ${response.body?.string() ?: ""}")
                return@withContext emptyList()
            }
            val responseBody = response.body ?: run {
                Timber.w("Empty response body for $url")
                return@withContext emptyList()
            }

            // Parse PROPFIND response
            return@withContext parseItems(responseBody.byteStream(), url, config)
        }
            
    } catch (e: Exception) {
        // Network, URI and parse errors all land here and are logged with the original path.
        Timber.e(e, "Error listing files for path: $path")
        return@withContext emptyList()
    }
}
