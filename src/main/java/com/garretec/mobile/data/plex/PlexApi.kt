/*
 * Wraps HTTP GET calls to a media server's library and timeline endpoints, decoding JSON into
 * PlexDirectory and PlexItem models and building image and media URLs from the paths those models
 * carry. Each suspend method moves to Dispatchers.IO, runs a blocking OkHttp call inside
 * runCatching and closes the response with use. A non-2xx status, an I/O error or a decode error
 * therefore comes back as a failed Result instead of being thrown. getLibraryItems fetches a whole
 * section and slices out the requested page locally. The URL helpers put serverUrl in front of
 * relative paths and leave absolute http or https paths unchanged.
 */
package com.garretec.mobile.data.plex

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import timber.log.Timber
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * serverUrl is joined by plain string concatenation in front of paths that begin with "/".
 * httpClient is shared by every request made here.
 */
class PlexApi(
    private val serverUrl: String,
    private val sourceId: String,
    private val httpClient: OkHttpClient,
) {
    companion object {
        private const val TAG = "PlexApi"
    }

    /**
     * ignoreUnknownKeys lets decoding skip response fields that the model classes don't declare.
     * isLenient accepts relaxed JSON syntax such as unquoted string values.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    suspend fun getLibrarySections(): Result<List<PlexDirectory>> = withContext(Dispatchers.IO) {
        runCatching {
            val url = "$serverUrl/library/sections/all"
            Timber.d("getLibrarySections: url=$url")
            val request = Request.Builder()
                .url(url)
                .get()
                .build()
            val response = httpClient.newCall(request).execute()
            response.use { resp ->
                if (!resp.isSuccessful) {
                    Timber.w("getLibrarySections failed: HTTP ${resp.code}")
                    throw Exception("HTTP ${resp.code}: ${resp.message}")
                }
                // A missing body becomes empty text, which the decoder cannot parse, so the call
                // ends as a failed Result rather than an empty list.
                val body = resp.body?.string() ?: ""
                val result = json.decodeFromString<PlexDirectoriesResponse>(body)
                result.directories
            }
        }
    }

    suspend fun getLibraryItems(
        sectionKey: String,
        typeFilter: Int? = null,
        sort: String = "addedAt:desc",
        start: Int,
        size: Int,
    ): Result<PlexItemsPage> = withContext(Dispatchers.IO) {
        runCatching {
            // Values are inserted without URL encoding. sort is always added, so the query is
            // never empty. The base path has no "?", so the separator is always "?". For example,
            // section "2" with type 1 gives ".../library/sections/2/all?type=1&sort=addedAt:desc".
            var url = "$serverUrl/library/sections/$sectionKey/all"
            val params = mutableListOf<String>()
            if (typeFilter != null) params += "type=$typeFilter"
            params += "sort=$sort"
            if (params.isNotEmpty()) {
                val separator = if (url.contains("?")) "&" else "?"
                url = "$url${separator}${params.joinToString("&")}"
            }
            Timber.d("getLibraryItems: section=$sectionKey, type=$typeFilter, sort=$sort, url=$url")
            val request = Request.Builder()
                .url(url)
                .get()
                .build()
            val response = httpClient.newCall(request).execute()
            response.use { resp ->
                if (!resp.isSuccessful) {
                    Timber.w("getLibraryItems failed: HTTP ${resp.code}")
                    throw Exception("HTTP ${resp.code}: ${resp.message}")
                }
                val body = resp.body?.string() ?: ""
                val result = json.decodeFromString<PlexItemsResponse>(body)
                val allItems = result.items
                // Paging happens here over the full list the server returned. When totalSize is
                // absent, the decoded count is used. With 30 items, start 20 and size 25, the page
                // is 20..30, which is 10 items. With start 40, pageStart clamps to 30 and the page
                // is empty.
                val totalCount = result.totalSize ?: allItems.size
                val pageStart = start.coerceAtMost(totalCount)
                val pageEnd = (start + size).coerceAtMost(totalCount)
                // If totalSize is larger than the number of decoded items, subList throws, and
                // runCatching turns that into a failed Result.
                val pageItems = if (pageStart < totalCount) allItems.subList(pageStart, pageEnd) else emptyList()
                Timber.i("getLibraryItems: section=$sectionKey, total=$totalCount, returned=${pageItems.size}")
                // The clamped start is returned as the page offset, so callers see where the slice
                // actually began.
                PlexItemsPage(pageItems, totalCount, pageStart)
            }
        }
    }

    suspend fun getMetadata(ratingKey: String): Result<PlexItem?> = withContext(Dispatchers.IO) {
        runCatching {
            val url = "$serverUrl/library/metadata/$ratingKey"
            Timber.d("getMetadata: ratingKey=$ratingKey, url=$url")
            val request = Request.Builder()
                .url(url)
                .get()
                .build()
            val response = httpClient.newCall(request).execute()
            response.use { resp ->
                if (!resp.isSuccessful) {
                    Timber.w("getMetadata failed: HTTP ${resp.code}")
                    throw Exception("HTTP ${resp.code}: ${resp.message}")
                }
                val body = resp.body?.string() ?: ""
                val result = json.decodeFromString<PlexItemsResponse>(body)
                // The metadata response is decoded as a list and only its first entry is kept. An
                // empty list gives a successful Result holding null.
                val item = result.items.firstOrNull()
                Timber.i("getMetadata: ratingKey=$ratingKey, title=${item?.title}, type=${item?.type}")
                item
            }
        }
    }

    /**
     * The whole leaf list is returned in one response, with no paging.
     */
    suspend fun getAllLeaves(ratingKey: String): Result<List<PlexItem>> = withContext(Dispatchers.IO) {
        runCatching {
            val url = "$serverUrl/library/metadata/$ratingKey/allLeaves"
            Timber.d("getAllLeaves: ratingKey=$ratingKey, url=$url")
            val request = Request.Builder()
                .url(url)
                .get()
                .build()
            val response = httpClient.newCall(request).execute()
            response.use { resp ->
                if (!resp.isSuccessful) {
                    Timber.w("getAllLeaves failed: HTTP ${resp.code}")
                    throw Exception("HTTP ${resp.code}: ${resp.message}")
                }
                val body = resp.body?.string() ?: ""
                val result = json.decodeFromString<PlexItemsResponse>(body)
                Timber.i("getAllLeaves: ratingKey=$ratingKey, count=${result.items.size}")
                result.items
            }
        }
    }

    suspend fun getChildren(ratingKey: String): Result<List<PlexItem>> = withContext(Dispatchers.IO) {
        runCatching {
            val url = "$serverUrl/library/metadata/$ratingKey/children"
            Timber.d("[PlexApi] children: ratingKey=$ratingKey, url=$url")
            val request = Request.Builder()
                .url(url)
                .get()
                .build()
            val response = httpClient.newCall(request).execute()
            response.use { resp ->
                if (!resp.isSuccessful) {
                    Timber.w("[PlexApi] children failed: HTTP ${resp.code}")
                    throw Exception("HTTP ${resp.code}: ${resp.message}")
                }
                val body = resp.body?.string() ?: ""
                // Passing the serializer explicitly decodes the same way as the reified form used
                // by the other methods.
                val result = json.decodeFromString(PlexItemsResponse.serializer(), body)
                Timber.i("[PlexApi] children: ratingKey=$ratingKey, count=${result.items.size}")
                result.items
            }
        }
    }

    /**
     * Only the art path is used here, so an item without art has no thumb URL even when it has
     * poster images.
     */
    fun getThumbUrl(item: PlexItem, width: Int? = null): String? {
        val path = item.art ?: return null
        return buildImageUrl(path, width)
    }

    fun getPosterUrl(item: PlexItem, width: Int? = null): String? {
        // Fallback order: the item's own thumb, then the parent's, then the grandparent's, then
        // art. The result is null only when all four are null.
        val path = item.thumb ?: item.parentThumb ?: item.grandparentThumb ?: item.art ?: return null
        return buildImageUrl(path, width)
    }

    /**
     * Absolute URLs pass through unchanged, and a slash is added when missing. For example,
     * "library/parts/5/file.mkv" becomes serverUrl + "/library/parts/5/file.mkv".
     */
    fun getPartUrl(partKey: String): String {
        val url = if (partKey.startsWith("http://", ignoreCase = true) ||
            partKey.startsWith("https://", ignoreCase = true)
        ) partKey else {
            val normalized = if (partKey.startsWith("/")) partKey else "/$partKey"
            "$serverUrl$normalized"
        }
        Timber.i("[PlexPlayback] resolve url: ratingKey=, partKey=$partKey, url=$url")
        return url
    }

    /**
     * Used only for logging; nothing is returned or changed.
     */
    fun logMediaPartInfo(item: PlexItem) {
        // Prefers the media entry flagged selected and falls back to the first one. The part must
        // not be explicitly inaccessible or missing, or else the first part is used.
        val media = item.media?.find { it.selected == true } ?: item.media?.firstOrNull()
        val part = media?.part?.find { it.accessible != false && it.exists != false } ?: media?.part?.firstOrNull()
        if (media == null || part == null) {
            Timber.w("[PlexPlayback] no Media/Part found for ratingKey=${item.ratingKey}")
            return
        }
        val streams = part.stream ?: emptyList()
        // Stream types 1, 2 and 3 are read as video, audio and subtitle. For audio, the selected
        // stream is preferred over the first one.
        val videoStream = streams.find { it.streamType == 1 }
        val audioStream = streams.find { it.streamType == 2 && it.selected == true }
            ?: streams.find { it.streamType == 2 }
        val subtitleStreams = streams.filter { it.streamType == 3 }
        Timber.i("[PlexPlayback] media part: container=${media.container}, vCodec=${media.videoCodec}, aCodec=${media.audioCodec}, res=${media.videoResolution}, duration=${media.duration}, partKey=${part.key}, exists=${part.exists}, accessible=${part.accessible}, videoStream=${videoStream?.codec}/${videoStream?.width}x${videoStream?.height}, audioStream=${audioStream?.codec}/${audioStream?.channels}ch, subtitleCount=${subtitleStreams.size}")
        val aCodec = media.audioCodec
        // A warning is logged for the dts, dts-hd and truehd codecs, compared without regard to
        // case; playback itself is not affected.
        if (aCodec != null && (aCodec.equals("dts", ignoreCase = true) || aCodec.equals("dts-hd", ignoreCase = true) || aCodec.equals("truehd", ignoreCase = true))) {
            Timber.w("[PlexPlayback] risky direct play profile: vCodec=${media.videoCodec}, aCodec=${media.audioCodec}")
        }
    }

    fun buildImageUrl(path: String?, width: Int?): String? {
        // Null and whitespace-only paths give null, so callers can pass model fields straight
        // through.
        if (path == null || path.isBlank()) return null
        val baseUrl = if (path.startsWith("http://", ignoreCase = true) ||
            path.startsWith("https://", ignoreCase = true)
        ) path else "$serverUrl$path"
        val params = mutableListOf<String>()
        if (width != null) params += "width=$width"
        return if (params.isEmpty()) baseUrl
        else "$baseUrl${if (baseUrl.contains("?")) "&" else "?"}${params.joinToString("&")}"
    }

    suspend fun sendTimelineUpdate(
        ratingKey: String,
        positionMs: Long,
        state: String,
        present: Long?,
        playQueueItemID: String? = null,
    ): Result<Unit> = withContext(Dispatchers.IO) {
        // Unlike the other requests, the query here is built with HttpUrl, so values are encoded.
        // toHttpUrl throws if serverUrl is not a valid http or https URL, and runCatching turns
        // that into a failed Result. duration and playQueueItemID are added only when non-null.
        runCatching {
            // present is the duration in milliseconds, when known; playQueueItemID names the
            // playback session.
            val url = "$serverUrl/:/timeline".toHttpUrl().newBuilder()
                .addQueryParameter("ratingKey", ratingKey)
                .addQueryParameter("key", "/library/metadata/$ratingKey")
                .addQueryParameter("state", state)
                .addQueryParameter("time", positionMs.toString())
                .apply { if (present != null) addQueryParameter("duration", present.toString()) }
                .apply { if (playQueueItemID != null) addQueryParameter("playQueueItemID", playQueueItemID) }
                .build()
            Timber.d("[PlexPlayback] timeline: ratingKey=$ratingKey, state=$state, timeMs=$positionMs")
            val request = Request.Builder().url(url).get().build()
            // Only the status code is checked; the response body is never read.
            httpClient.newCall(request).execute().use { resp ->
                if (!resp.isSuccessful) {
                    Timber.w("[PlexPlayback] timeline failed: HTTP ${resp.code}")
                    throw Exception("HTTP ${resp.code}: ${resp.message}")
                }
            }
        }
    }
}
