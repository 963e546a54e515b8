/*
 * Builds an ordered list of playback URLs for one Emby item, with no duplicates. It draws on the
 * source's direct-stream and transcoding URLs, its media path when that looks fetchable, and a
 * static server stream that carries the token. Relative URLs resolve against the normalized base
 * URL, and each route records whether it shares the server's origin. Private-host detection
 * decides whether a private media path goes behind the public routes.
 */
package com.garretec.mobile.data.emby

import okhttp3.HttpUrl.Companion.toHttpUrl

object EmbyPlaybackRoutes {

    /**
     * serverAuthenticated is true when the route has the same scheme, host and port as the server;
     * the server stream is always marked true.
     */
    data class Route(
        val kind: String,
        val url: String,
        val serverAuthenticated: Boolean,
    )

    private fun parseRequest(url: String) = url.toHttpUrl()

    /**
     * toHttpUrl throws IllegalArgumentException for malformed or relative input, and the null lets
     * buildRoute retry the URL as a relative reference.
     */
    private fun parseOrNull(url: String) = try {
        parseRequest(url)
    } catch (e: IllegalArgumentException) {
        null
    }

    private fun buildRoute(
        request: okhttp3.HttpUrl,
        kind: String,
        url: String?,
    ): Route? {
        if (url.isNullOrBlank()) return null
        val parsed = parseOrNull(url) ?: request.newBuilder(url)?.build() ?: return null
        return Route(kind, parsed.toString(), sameOrigin(request, parsed))
    }

    private fun sameOrigin(request: okhttp3.HttpUrl, other: okhttp3.HttpUrl): Boolean =
        request.scheme == other.scheme &&
            request.host == other.host &&
            request.port == other.port

    fun build(
        baseUrl: String,
        itemId: String,
        source: EmbyMediaSource?,
        token: String,
    ): List<Route> {
        val request = "${baseUrl.trimEnd('/')}/".toHttpUrl()
        val mediaPath = source?.path
        // The media path is kept for remote or http sources, HLS containers, or a path that
        // already parses as an absolute URL; a plain file path yields no route.
        val mediaPathRoute = if (source?.isRemote == true || source?.protocol.equals("http", true)) {
            buildRoute(request, "MEDIA_PATH", mediaPath)
        } else if (source?.container?.lowercase() in listOf("hls", "m3u8")) {
            buildRoute(request, "MEDIA_PATH", mediaPath)
        } else if (mediaPath != null && parseOrNull(mediaPath) != null) {
            buildRoute(request, "MEDIA_PATH", mediaPath)
        } else {
            null
        }
        val serverStream = request.newBuilder().apply {
            addPathSegment("Videos")
            addPathSegment(itemId)
            addPathSegment("stream")
            addQueryParameter("Static", "true")
            source?.id?.takeIf(String::isNotBlank)?.let { addQueryParameter("MediaSourceId", it) }
            addQueryParameter("api_key", token)
        }.build().toString()
        val directStream = buildRoute(request, "DIRECT_STREAM", source?.directStreamUrl)
        val transcoding = buildRoute(request, "TRANSCODE", source?.transcodingUrl)
        val preferred = listOfNotNull(directStream, transcoding)
        // Transcoding leads only when both flags are explicitly false; a null source or null flags
        // keep the direct stream first.
        val ordered = if (source?.supportsDirectPlay == false && source.supportsDirectStream == false) {
            listOfNotNull(transcoding, directStream)
        } else {
            preferred
        }
        // A private media path on a public server: try public routes and the server stream first.
        val mediaPathFirst = mediaPathRoute != null && isPrivateHost(parseRequest(mediaPathRoute.url).host) && !isPrivateHost(request.host)
        val finalRoutes = when {
            mediaPathFirst ->
                ordered.filterNot { isPrivateHost(parseRequest(it.url).host) } +
                    Route("SERVER_STREAM", serverStream, true) +
                    ordered +
                    listOfNotNull(mediaPathRoute)
            else ->
                ordered + listOfNotNull(mediaPathRoute) + Route("SERVER_STREAM", serverStream, true)
        }
        // distinctBy keeps the first occurrence, so in the private-path case the repeated ordered
        // routes add only the private ones after the server stream.
        return finalRoutes.distinctBy { it.url }
    }

    /**
     * Only scheme, host and port are shown, so the path and query, including api_key, never
     * appear; relative or malformed input gives "unavailable".
     */
    fun endpoint(url: String?): String =
        url?.let(::parseOrNull)?.let { "${it.scheme}://${it.host}:${it.port}/..." } ?: "unavailable"

    internal fun isPrivateHost(host: String): Boolean {
        // Lowercasing and stripping brackets let "[FD00::1]" match the same checks as "fd00::1".
        val clean = host.lowercase().removeSurrounding("[", "]")
        return clean == "localhost" ||
            clean.endsWith(".localhost") ||
            clean.endsWith(".local") ||
            clean == "::1" ||
            clean == "::" ||
            (clean.startsWith("fc") && clean.contains(':')) ||
            (clean.startsWith("fd") && clean.contains(':')) ||
            clean.startsWith("fe80:") ||
            clean.startsWith("::ffff:") && isPrivateHost(clean.removePrefix("::ffff:")) ||
            run {
                // map is inline, so this return false exits isPrivateHost itself: any non-numeric
                // label, as in "example.com", ends the check as public.
                val octets = clean.split('.').map { it.toIntOrNull() ?: return false }
                if (octets.size != 4 || octets.any { it !in 0..255 }) {
                    false
                } else {
                    octets[0] == 10 ||
                        octets[0] == 127 ||
                        octets[0] == 0 ||
                        octets[0] == 172 && octets[1] in 16..31 ||
                        octets[0] == 192 && octets[1] == 168 ||
                        octets[0] == 169 && octets[1] == 254 ||
                        octets[0] == 100 && octets[1] in 64..127
                }
            }
    }
}
