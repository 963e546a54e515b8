/*
 * Downloads one danmaku file from a WebDAV URI and turns it into danmaku items with the view
 * model's parser for the given format. Each call builds a new OkHttp client and makes a blocking
 * GET with Basic credentials taken from the URI. A non-success status, a missing body, a declared
 * length over the limit or any exception gives an empty list instead of an error.
 */
package com.garretec.mobile.ui.player

import android.net.Uri
import com.garretec.mobile.ui.player.danmaku.DanmakuFormat
import com.garretec.mobile.ui.player.danmaku.DanmakuItem
import java.util.concurrent.TimeUnit
import okhttp3.Credentials
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber

class WebDavDanmakuLoader(
    private val uri: Uri,
    private val format: DanmakuFormat,
    private val viewModel: PlayerViewModel
) {

    suspend fun load(): List<DanmakuItem> {
        return try {
            Timber.d("[Danmaku] Downloading WebDAV file: $uri")
            val client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
            // OkHttp does not send a URL's user and password, so they go in a Basic Authorization header.
            val url = uri.toString().toHttpUrl()
            val request = Request.Builder().url(url).header("Authorization", Credentials.basic(url.username, url.password)).get().build()
            // execute() blocks the calling thread until the response arrives or a timeout fires
            // (15 s to connect, 30 s to read).
            val response = client.newCall(request).execute()
            // use closes the response on every exit. Because use is inline, the returns inside it
            // leave load itself.
            response.use {
                if (!it.isSuccessful) {
                    Timber.e("[Danmaku] WebDAV download failed: HTTP ${it.code}")
                    return emptyList()
                }
                val body = it.body ?: return emptyList()
                // 20 × 1024 × 1024 = 20,971,520 bytes, compared with the length the server
                // declares.
                val maxSize = 20 * 1024 * 1024L
                val contentLength = body.contentLength()
                if (contentLength > maxSize) {
                    Timber.e("[Danmaku] WebDAV file too large: $contentLength bytes")
                    return emptyList()
                }

                // Reads the whole body into memory as one string before parsing.
                val text = body.string()
                Timber.i("[Danmaku] WebDAV file downloaded: ${text.length} chars")

                // Covers all three formats. The parser's list becomes the value of use, and so the
                // result of load.
                when (format) {
                    DanmakuFormat.XML -> viewModel.parseXmlDanmaku(text)
                    DanmakuFormat.JSON -> viewModel.parseJsonDanmaku(text)
                    DanmakuFormat.ASS -> viewModel.parseAssDanmaku(text)
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "[Danmaku] WebDAV load failed: $uri")
            emptyList()
        }
    }
}
