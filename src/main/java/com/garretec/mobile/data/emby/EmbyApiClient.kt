package com.garretec.mobile.data.emby

import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class EmbyApiClient {

    /**
     * Collects every page of items matching the TMDB id and returns them deduplicated by id. HTTP
     * and parse errors propagate to the caller.
     */
    suspend fun findItemsByTmdbId(
        userId: String, tmdbId: Int, itemType: String,
    ): List<EmbyItem> = withContext(Dispatchers.IO) {
        // Invalid arguments throw IllegalArgumentException before any request is made.
        require(userId.isNotBlank() && tmdbId > 0)
        require(itemType == "Movie" || itemType == "Series")

        val collected = mutableListOf<EmbyItem>()
        val seenIds = mutableSetOf<String>()
        val pageSize = 100
        var startIndex = 0

        while (true) {
            val url = serverUrl.trimEnd('/')
                .toHttpUrl()
                .newBuilder()
                .addPathSegment("Users").addPathSegment(userId).addPathSegment("Items")
                .addQueryParameter("AnyProviderIdEquals", "tmdb.$tmdbId")
                .addQueryParameter("IncludeItemTypes", itemType)
                .addQueryParameter("Recursive", "true")
                .addQueryParameter(
                    "Fields",
                    "MediaSources,MediaStreams,ProviderIds,UserData,RunTimeTicks",
                )
                .addQueryParameter("StartIndex", startIndex.toString())
                .addQueryParameter("Limit", pageSize.toString())
                .build()
            Timber.d("[DetailSource] Emby provider request source=%s tmdbId=%d type=%s", sourceId, tmdbId, itemType)
            val request = Request.Builder()
                .url(url)
                .addAuthenticatedEmbyHeaders()
                .build()

            // Asynchronous call with a short timeout, cancelled together with the coroutine
            val response = suspendCancellableCoroutine<Response> { cont ->
                val call = httpClient.newCall(request)
                // The 4-second timeout covers the whole call, including the body read that happens
                // later in use.
                call.timeout().timeout(4, TimeUnit.SECONDS)
                // Registered before enqueue, so cancelling the coroutine also cancels the
                // in-flight HTTP call.
                cont.invokeOnCancellation { call.cancel() }
                call.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        cont.resumeWithException(e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        cont.resume(response)
                    }
                })
            }

            val page = response.use { resp ->
                Timber.d(
                    "[DetailSource] Emby provider response source=%s tmdbId=%d status=%d",
                    sourceId,
                    tmdbId,
                    resp.code,
                )
                // Checked before isSuccessful so an expired login surfaces as
                // TokenExpiredException instead of a generic IOException.
                if (resp.code == 401) {
                    throw TokenExpiredException("Emby login expired")
                }
                if (!resp.isSuccessful) {
                    throw IOException("Emby provider lookup HTTP ${resp.code}")
                }
                json.decodeFromString<EmbyItemsResponse>(resp.body?.string() ?: "")
            }
            val pageItems = page.items.orEmpty()
            // An item counts as new only if its id is non-null and not seen before, so duplicates
            // across pages and items without an id are dropped.
            val newItems = pageItems.filter { item -> item.id?.let { seenIds.add(it) } ?: false }
            val totalRecordCount = page.totalRecordCount
            collected += newItems
            // The offset advances by the raw page size, duplicates included, so it keeps tracking
            // the server's position.
            startIndex += pageItems.size

            // Paging stops on an empty page, on a page holding only already-seen ids (a server
            // repeating the same page would otherwise loop forever), or once the offset reaches
            // TotalRecordCount. Without a total, only a full page implies more. For example, with
            // a total of 250, pages of 100, 100 and 50 end with startIndex 250.
            val canContinue = pageItems.isNotEmpty() &&
                newItems.isNotEmpty() &&
                (totalRecordCount?.let { startIndex < it } ?: (pageItems.size >= pageSize))
            if (!canContinue) break
        }
        collected
    }

    suspend fun getItemsUserData(
        itemIds: List<String>,
        userId: String,
    ): List<EmbyItem>? = withContext(Dispatchers.IO) {
        // An empty id list returns an empty list without a request. A null result is reserved for
        // failures.
        if (itemIds.isEmpty()) return@withContext emptyList()
        // Every failure, whether a non-2xx status or an exception, becomes null and is logged
        // rather than thrown.
        try {
            val url = serverUrl.trimEnd('/')
                .toHttpUrl()
                .newBuilder()
                .addPathSegment("Users")
                .addPathSegment(userId)
                .addPathSegment("Items")
                .addQueryParameter("Ids", itemIds.joinToString(","))
                .addQueryParameter("Fields", "UserData,RunTimeTicks")
                .addQueryParameter("EnableTotalRecordCount", "false")
                .build()
            val request = Request.Builder()
                .url(url)
                .addAuthenticatedEmbyHeaders()
                .build()
            val call = httpClient.newCall(request)
            call.timeout().timeout(8, TimeUnit.SECONDS)
            call.execute().use { resp ->
                if (!resp.isSuccessful) {
                    Timber.w("[EmbyResume][$sourceId] getItemsUserData failed: HTTP %d count=%d", resp.code, itemIds.size)
                    return@use null
                }
                json.decodeFromString<EmbyItemsResponse>(resp.body?.string() ?: "").items
                    .orEmpty()
            }
        } catch (error: Exception) {
            Timber.w(error, "[EmbyResume][$sourceId] getItemsUserData exception: count=%d", itemIds.size)
            null
        }
    }

    /**
     * Returns one page plus the server's TotalRecordCount, which may be null.
     */
    suspend fun getItemsWithTotalCount(
        fields: String? = null,
        userId: String,
        parentId: String?,
        startIndex: Int,
        limit: Int,
        recursive: Boolean,
        sortBy: String? = null,
        sortOrder: String? = null,
    ): Pair<List<EmbyItem>, Int?> = withContext(Dispatchers.IO) {
        try {
            val fieldsParam = fields ?: "ImageTags,PrimaryImageItemId,BackdropImageTags,DateCreated,DateLastContentAdded,CommunityRating,ProductionYear"
            val urlBuilder = buildString {
                append("$serverUrl/Users/$userId/Items")
                append("?ParentId=$parentId")
                append("&StartIndex=$startIndex")
                append("&Limit=$limit")
                append("&Recursive=$recursive")
                append("&IncludeItemTypes=Movie,Series,Season,Episode,Folder,BoxSet,Video,MusicVideo,Trailer")
                append("&Fields=${fieldsParam}")
                // Sort params
                if (!sortBy.isNullOrBlank()) append("&SortBy=${sortBy}")
                if (!sortOrder.isNullOrBlank()) append("&SortOrder=${sortOrder}")
            }

            Timber.d("📦 [Emby][$sourceId] Fetching items: url=$urlBuilder")

            val request = Request.Builder()
                .url(urlBuilder)
                .addAuthenticatedEmbyHeaders()
                .build()

            val response = httpClient.newCall(request).execute()
            response.use { resp ->
                if (!resp.isSuccessful) {
                    // Only 401 maps to TokenExpiredException. Other non-2xx statuses become a
                    // plain Exception.
                    if (resp.code == 401) {
                        Timber.w("📦 [Emby][$sourceId] Token expired (401)")
                        throw TokenExpiredException("Token expired, please login again")
                    }
                    throw Exception("HTTP ${resp.code}: ${resp.message}")
                }

                val body = resp.body?.string() ?: ""
                // Only the first 200 characters are logged to keep log lines bounded.
                Timber.d("📦 [Emby][$sourceId] Response: ${body.take(200)}")

                // Parse items along with TotalRecordCount
                val parsed = json.decodeFromString<EmbyItemsResponse>(body)
                val items = parsed.items ?: emptyList()
                val totalRecordCount = parsed.totalRecordCount

                Timber.i("📦 [Emby][$sourceId] Got ${items.size} items (total: ${totalRecordCount ?: "unknown"}) from parent $parentId")

                Pair(items, totalRecordCount)
            }
        } catch (e: Exception) {
            // Logs and rethrows, so the caller still sees TokenExpiredException unchanged.
            Timber.e(e, "📦 [Emby][$sourceId] Failed to get items from parent $parentId")
            throw e
        }
    }

}
