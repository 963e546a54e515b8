/*
 * Finds subtitle files beside a video served over HTTP or HTTPS WebDAV. scanWebDav takes the host,
 * port, parent folder and lowercase base name from the video URI. It uses the given credentials,
 * or the URI's user info when they are blank, then probes the server and lists the parent folder
 * under a five-second timeout. listWebDavSubtitles keeps subtitle files whose names match the base
 * name and adds them to the shared result list in one step. Errors, including the timeout, are
 * logged and the possibly empty list is returned.
 */
package com.garretec.mobile.ui.player.subtitle

import android.net.Uri
import com.garretec.tv.data.network.webdav.ServerConfig
import com.garretec.tv.data.network.webdav.WebDavClientImpl
import kotlinx.coroutines.withTimeout
import timber.log.Timber

suspend fun scanWebDav(
    videoUri: Uri,
    credentials: WebDavCredentials,
    provider: WebDavSubtitleProvider,
): List<SubtitleInfo> {
    if (videoUri.scheme !in listOf("http", "https")) return emptyList()
    val startTime = System.currentTimeMillis()
    val results = mutableListOf<SubtitleInfo>()
    try {
        val host = videoUri.host ?: return emptyList()
        val port = videoUri.port
        val path = videoUri.path ?: ""
        // The URI user info is used only when it contains a colon; the username is the decoded
        // part before the first colon, else empty.
        val username = credentials.username.ifBlank { videoUri.encodedUserInfo?.takeIf { it.isNotEmpty() && ":" in it }?.let { provider.decodeCredential(it.split(":", limit = 2).getOrNull(0)) } ?: "" }
        val password = credentials.password.ifBlank { videoUri.encodedUserInfo?.takeIf { it.isNotEmpty() && ":" in it }?.let { provider.decodeCredential(it.split(":", limit = 2).getOrNull(1)) } ?: "" }
        if (username.isBlank()) Timber.w("[SubtitleScanner] WebDavSubtitleProvider: No credentials available, trying anonymous")
        val parentPath = path.substringBeforeLast("/", "")
        // For example, "/movies/Film.Name.mkv" gives "film.name", and a file name without a dot is
        // used whole.
        val videoNameBase = path.substringAfterLast("/", path).substringBeforeLast(".", path.substringAfterLast("/", path)).lowercase()
        // Uri reports -1 when the URI has no explicit port, so the port is then left out of the
        // base URL.
        val portSuffix = if (port != -1) ":$port" else ""
        val baseUrl = "${videoUri.scheme}://$host$portSuffix"
        val config = ServerConfig(baseUrl, username, password)
        val webDavClient = WebDavClientImpl(provider.okHttpClient)
        // A failed probe is only logged; the listing is still attempted
        try {
            webDavClient.testConnection(config)
        } catch (e: Exception) {
            Timber.w("[SubtitleScanner] WebDAV probe failed: ${e.message}")
        }
        withTimeout(5000) {
            listWebDavSubtitles(webDavClient, parentPath, videoNameBase, config, results)
        }
    } catch (e: Exception) {
        Timber.e(e, "[SubtitleScanner] Failed to scan WebDAV: $videoUri")
    }
    val duration = System.currentTimeMillis() - startTime
    Timber.i("[SubtitleScanner] Stats: source=WebDAV, files=${results.size}, duration=${duration}ms")
    return results
}

private suspend fun listWebDavSubtitles(
    webDavClient: WebDavClientImpl,
    parentPath: String,
    videoNameBase: String,
    config: ServerConfig,
    results: MutableList<SubtitleInfo>,
) {
    val files = webDavClient.headRequest(parentPath)
    // Subtitle files whose base name equals the video's or extends it with "." or "_"
    val filtered = files.filter { file ->
        !file.isDirectory && listOf("srt", "ass", "ssa", "vtt", "sub").any { file.name.lowercase().endsWith(".$it") } &&
            (file.name.substringBeforeLast(".", file.name).lowercase() == videoNameBase ||
             file.name.substringBeforeLast(".", file.name).lowercase().startsWith("$videoNameBase.") ||
             file.name.substringBeforeLast(".", file.name).lowercase().startsWith("${videoNameBase}_"))
    }.map { file ->
        SubtitleInfo(
            id = "webdav_${file.path.hashCode()}",
            uri = Uri.parse(webDavClient.buildStreamUrl(file.path, config)),
            name = file.name,
            language = detectLanguage(file.name),
            mimeType = subtitleMimeType(file.name),
        )
    }
    results.addAll(filtered)
}
