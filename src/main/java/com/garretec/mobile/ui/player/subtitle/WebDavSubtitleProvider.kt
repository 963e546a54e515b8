package com.garretec.mobile.ui.player.subtitle

import android.net.Uri
import com.garretec.tv.data.network.webdav.ServerConfig
import com.garretec.tv.data.network.webdav.WebDavClientImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber
import okhttp3.OkHttpClient

class WebDavSubtitleProvider(internal val okHttpClient: OkHttpClient) : WebDavSubtitleProviderInterface {

    /**
     * Lists the non-directory entries of the video's parent directory on the
     * WebDAV server.
     *
     * Returns a list of [SubtitleFileInfo] with download URLs built
     * using WebDavClient's URL construction.
     *
     * @param videoUri The current video's WebDAV URI.
     * @param credentials WebDAV credentials.
     */
    suspend fun listSiblingFiles(
        videoUri: Uri,
        credentials: WebDavCredentials
    ): List<SubtitleFileInfo> = withContext(Dispatchers.IO) {
        val scheme = videoUri.scheme
        // Any scheme other than http or https returns an empty list before any network call is
        // made.
        if (scheme != "http" && scheme != "https") return@withContext emptyList()

        try {
            val host = videoUri.host ?: return@withContext emptyList()
            val port = videoUri.port
            val path = videoUri.path ?: ""

            // Extract Basic Auth credentials from combined userInfo if needed
            val userInfo = videoUri.encodedUserInfo
            // Explicit credentials take precedence; the URI's userInfo is used only for a blank
            // field. The split limit of 2 keeps colons in the password, so "bob:a%3Ab:c" gives
            // user "bob" and password "a:b:c".
            val user = credentials.username.ifBlank {
                if (!userInfo.isNullOrEmpty() && userInfo.contains(":"))
                    decodeCredential(userInfo.split(":", limit = 2).getOrNull(0))
                else ""
            }
            val pass = credentials.password.ifBlank {
                if (!userInfo.isNullOrEmpty() && userInfo.contains(":"))
                    decodeCredential(userInfo.split(":", limit = 2).getOrNull(1))
                else ""
            }

            // Parent directory of the video
            val parentPath = path.substringBeforeLast("/", "")

            // Build ServerConfig for WebDavClient
            val baseUrl = "$scheme://$host${if (port != -1) ":$port" else ""}"
            val config = ServerConfig(baseUrl, user, pass)

            // Create transient WebDavClient
            val webDavClient = WebDavClientImpl(okHttpClient)

            // Do a quick connectivity probe first to surface any issues
            try {
                // A failed probe (the server root of a share under a path answers 404) is only
                // logged; the listing is still attempted.
                webDavClient.testConnection(config)
            } catch (e: Exception) {
                Timber.w("[DanmakuScanner] WebDAV probe failed: ${e.message}")
            }

            // List the parent directory
            withTimeoutOrNull(5000L) {
                val entries = webDavClient.headRequest(parentPath)
                    .filter { !it.isDirectory }

                entries.map { entry ->
                    SubtitleFileInfo(
                        uri = Uri.parse(webDavClient.buildStreamUrl(entry.path, config)),
                        name = entry.name
                    )
                }
            } ?: emptyList()
        } catch (e: Exception) {
            // Credentials from the URI's userInfo are kept out of the log
            val loggedUri = videoUri.buildUpon()
                .encodedAuthority(videoUri.encodedAuthority?.substringAfterLast('@'))
                .build()
            Timber.e(e, "[DanmakuScanner] Failed to list WebDAV directory: ${loggedUri}")
            emptyList()
        }
    }

    /**
     * Decode a URL-encoded credential string.
     */
    internal fun decodeCredential(encoded: String?): String {
        // Null or empty input gives "".
        if (encoded.isNullOrEmpty()) return ""
        return try {
            // Only %XX escapes are decoded; a "+" stays as it is.
            Uri.decode(encoded)
        } catch (_: Exception) {
            encoded // fallback: return as-is
        }
    }

}
