/*
 * Wraps one Emby server's HTTP API for a single source: listing libraries, paging and searching
 * items, loading details, people and similar titles, building image URLs, changing played and
 * resume state, and posting playback reports. Each request method builds a URL from serverUrl,
 * passes the request builder through addAuthenticatedEmbyHeaders, runs the OkHttp call inside
 * withContext(Dispatchers.IO), and decodes the JSON body with the shared json instance. The
 * methods handle failure in different ways. Library, item-page, search and TMDB lookups throw, and
 * most of them turn HTTP 401 into TokenExpiredException. Detail, discovery, resume and user-data
 * calls log the failure and return null, false or an empty list. The image URL builders are plain
 * synchronous functions that put the access token in the query string as api_key, and sign-in
 * lives in the companion so it needs no instance.
 */
package com.garretec.mobile.data.emby

import android.content.Context
import android.net.Uri
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * One instance is bound to one server, token and sourceId. sourceId tags every log line, is
 * appended to every image URL, and is passed to userAgentProvider to pick the User-Agent header.
 */
class EmbyApiClient(
    private val serverUrl: String,
    private val accessToken: String,
    internal val sourceId: String,
    private val httpClient: OkHttpClient,
    private val userAgentProvider: EmbyUserAgentProvider,
    private val context: Context
) {
    /**
     * Holds the shared field list and the static sign-in entry point, which runs before any token
     * exists to build an instance with.
     */
    companion object {
        /**
         * Both getItemDetail overloads send this same Fields list, so the user-scoped and unscoped
         * detail calls request identical data.
         */
        private const val ITEM_DETAIL_FIELDS = "Overview,Genres,RunTimeTicks,ParentBackdropItemId,OfficialRating,CommunityRating,CriticRating,ProviderIds,People,MediaSources,ImageTags"

        /**
         * Signs in with a username and password and returns the server's auth result. Failures
         * come back as EmbyAuthResult.Failed.
         */
        suspend fun authenticate(
            serverUrl: String,
            username: String,
            password: String,
            context: Context,
            httpClient: OkHttpClient
        ): EmbyAuthResult = withContext(Dispatchers.IO) {
            // The request, its status codes and the compatible user-agent retry live in the
            // file-level authenticate of EmbyAuthenticate.kt.
            com.garretec.mobile.data.emby.authenticate(context, serverUrl, httpClient, username, password)
        }
    }

    /**
     * Every response in the class is decoded with this instance. ignoreUnknownKeys lets the server
     * return properties the models do not declare without failing decoding, and isLenient also
     * accepts loosely formatted JSON.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        prettyPrint = true
    }

    /**
     * Used only to encode playback report bodies. encodeDefaults writes properties that still hold
     * their default value, and explicitNulls = false leaves null properties out of the JSON
     * entirely.
     */
    private val reportJson = Json {
        encodeDefaults = true
        explicitNulls = false
    }

    /**
     * Sends the token twice: raw in X-Emby-Token, and inside the Authorization value built by
     * EmbyDeviceInfo. addHeader appends, while header() replaces any earlier value. The same
     * builder is returned, so callers can chain it with let(::addAuthenticatedEmbyHeaders).
     */
    private fun addAuthenticatedEmbyHeaders(builder: Request.Builder): Request.Builder {
        val authHeaderValue = EmbyDeviceInfo.buildAuthHeader(context, accessToken)
        builder.addHeader("X-Emby-Token", accessToken)
        builder.header("Authorization", authHeaderValue)
        builder.header("User-Agent", userAgentProvider.getUserAgent(sourceId))
        return builder
    }

    /**
     * Picks a cover for a library view in this order: Thumb, then the first backdrop, then
     * Primary, then the Primary image of primaryImageItemId, then any other tagged type, and
     * otherwise null. For example, a view whose only data is a backdrop list and a Primary tag
     * gets a Backdrop URL at index 0. Every returned URL asks for a width of 800.
     */
    private fun getBestViewImageUrl(view: EmbyView, itemId: String): String? {
        Timber.d("🖼️ [Emby][$sourceId] Getting image for view: $itemId, ImageTags=${view.imageTags?.keys}, BackdropTags=${view.backdropImageTags?.size}")
        
        // imageTagsByType is copied in after imageTags, so when both maps hold the same key, its
        // tag is the one used.
        val allImageTags = mutableMapOf<String, String>()
        view.imageTags?.let { allImageTags.putAll(it) }
        view.imageTagsByType?.let { allImageTags.putAll(it) }
        val backdropTags = view.backdropImageTags
        
        return when {
            allImageTags.containsKey("Thumb") -> {
                getImageUrl(itemId, "Thumb", maxWidth = 800, tag = allImageTags["Thumb"])
            }
            !backdropTags.isNullOrEmpty() -> {
                // Only the first backdrop tag is used, and imageIndex = 0 ties the URL to that
                // same backdrop.
                getImageUrl(itemId, "Backdrop", maxWidth = 800, tag = backdropTags.first(), imageIndex = 0)
            }
            allImageTags.containsKey("Primary") -> {
                getImageUrl(itemId, "Primary", maxWidth = 800, tag = allImageTags["Primary"])
            }
            view.primaryImageItemId != null -> {
                val inheritedItemId = view.primaryImageItemId
                Timber.d("🖼️ [Emby][$sourceId] Using inherited cover from parent: $inheritedItemId")
                // No tag is known for the inherited item, so the URL has no tag parameter.
                getImageUrl(inheritedItemId, "Primary", maxWidth = 800)
            }
            allImageTags.isNotEmpty() -> {
                // mutableMapOf keeps insertion order, so the first key comes from imageTags when
                // that map is non-empty, and from imageTagsByType otherwise.
                val firstType = allImageTags.keys.first()
                getImageUrl(itemId, firstType, maxWidth = 800, tag = allImageTags[firstType])
            }
            else -> {
                Timber.w("\u923f\u72c5\u7b0d [Emby][$sourceId] No image found for view: $itemId")
                null
            }
        }
    }

    /**
     * Loads the user's top-level views and keeps only video collections. A 401 becomes
     * TokenExpiredException and any other non-2xx status becomes a generic Exception. Decode
     * errors also propagate: the catch below only logs and rethrows.
     */
    suspend fun getUserViews(userId: String): List<EmbyLibrary> = withContext(Dispatchers.IO) {
        val url = "$serverUrl/Users/$userId/Views"

        try {
            Timber.d("📚 [Emby][$sourceId] Fetching libraries: url=$url")

            val requestBuilder = Request.Builder().url(url)
            addAuthenticatedEmbyHeaders(requestBuilder)
            val request = requestBuilder.build()

            val response = httpClient.newCall(request).execute()
            // use closes the response on every path, including the throws inside this block.
            response.use {
                if (!response.isSuccessful) {
                    when (response.code) {
                        401 -> {
                            Timber.w("📚 [Emby][$sourceId] Token expired (401)")
                            throw TokenExpiredException("Token expired, please login again")
                        }
                        else -> throw Exception("HTTP ${response.code}: ${response.message}")
                    }
                }

                // A missing body is decoded as an empty string, so decoding fails and the error
                // reaches the catch below.
                val body = response.body?.string() ?: ""
                Timber.d("📚 [Emby][$sourceId] Response: ${body.take(200)}")

                val viewsResponse = json.decodeFromString<EmbyViewsResponse>(body)
                
                val videoViews = viewsResponse.items
                    ?.filter { viewItem ->
                        val type = viewItem.collectionType?.lowercase()
                        // Lowercasing makes the match case-insensitive, so "TvShows" is kept while
                        // "music" is dropped. A null collectionType is in the list, so untyped
                        // views are kept. A missing items array gives an empty list.
                        type in listOf("movies", "tvshows", "mixed", "boxsets", null)
                    } ?: emptyList()

                Timber.i("📚 [Emby][$sourceId] Got ${videoViews.size} video libraries")

                // Views that lack an id or a name are dropped rather than reported as errors.
                videoViews.mapNotNull { viewItem ->
                    val viewId = viewItem.id
                    val name = viewItem.name
                    if (viewId != null && name != null) {
                        val imageUrl = getBestViewImageUrl(viewItem, viewId)
                        EmbyLibrary(
                            id = viewId,
                            name = name,
                            collectionType = viewItem.collectionType,
                            imageUrl = imageUrl
                        )
                    } else null
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "📚 [Emby][$sourceId] Failed to get libraries")
            throw e
        }
    }

    /**
     * Fetches one view as an item so it can be turned into an EmbyLibrary with a cover. A non-2xx
     * status, a missing name or any exception all give null. Unlike getUserViews, a 401 gets no
     * special handling here.
     */
    suspend fun getView(userId: String, viewId: String): EmbyLibrary? = withContext(Dispatchers.IO) {
        val url = "$serverUrl/Users/$userId/Items/$viewId"
        
        try {
            Timber.d("🖼️ [Emby][$sourceId] Fetching view detail: url=$url")
            
            val requestBuilder = Request.Builder().url(url)
            addAuthenticatedEmbyHeaders(requestBuilder)
            val request = requestBuilder.build()
            
            val response = httpClient.newCall(request).execute()
            response.use {
                if (!response.isSuccessful) {
                    Timber.w("🖼️ [Emby][$sourceId] Failed to fetch view $viewId: ${response.code}")
                    return@withContext null
                }
                
                val body = response.body?.string() ?: ""
                val view = json.decodeFromString<EmbyView>(body)
                
                // The name is required to build an EmbyLibrary, so a view without one gives null
                // rather than a library with a blank title.
                val name = view.name ?: return@withContext null
                val imageUrl = getBestViewImageUrl(view, viewId)
                
                Timber.i("🖼️ [Emby][$sourceId] Got view detail: name=$name, hasImage=${imageUrl != null}")
                
                EmbyLibrary(
                    id = viewId,
                    name = name,
                    collectionType = view.collectionType,
                    imageUrl = imageUrl
                )
            }
        } catch (e: Exception) {
            Timber.e(e, "🖼️ [Emby][$sourceId] Failed to get view $viewId")
            null
        }
    }

    /**
     * Pages through a view's children using the non-user /Items endpoint, with fixed type and
     * field lists. Parameters are pasted into the URL without encoding. Failures follow the same
     * rules as getUserViews: a 401 becomes TokenExpiredException and every error is rethrown.
     */
    suspend fun getItemsFromView(
        viewId: String,
        recursive: Boolean = false,
        startIndex: Int = 0,
        limit: Int = 200
    ): List<EmbyItem> = withContext(Dispatchers.IO) {
        val url = buildString {
            append("$serverUrl/Items")
            append("?ParentId=$viewId")
            append("&StartIndex=$startIndex")
            append("&Limit=$limit")
            append("&Recursive=$recursive")
            append("&IncludeItemTypes=Movie,Series,Season,Episode,Folder,BoxSet,Video,MusicVideo,Trailer")
            append("&Fields=Overview,ProductionYear,ProviderIds,ParentIndexNumber,IndexNumber,SeriesName,ImageTags,PrimaryImageItemId,BackdropImageTags")
        }

        try {
            Timber.d("📦 [Emby][$sourceId] Fetching items from view: url=$url")

            val requestBuilder = Request.Builder().url(url)
            addAuthenticatedEmbyHeaders(requestBuilder)
            val request = requestBuilder.build()

            // execute() blocks the current thread, which here is a Dispatchers.IO thread because
            // of withContext.
            val response = httpClient.newCall(request).execute()
            response.use {
                if (!response.isSuccessful) {
                    when (response.code) {
                        401 -> {
                            Timber.w("📦 [Emby][$sourceId] Token expired (401)")
                            throw TokenExpiredException("Token expired, please login again")
                        }
                        else -> throw Exception("HTTP ${response.code}: ${response.message}")
                    }
                }

                val body = response.body?.string() ?: ""
                Timber.d("📦 [Emby][$sourceId] Response: ${body.take(200)}")

                val itemsResponse = json.decodeFromString<EmbyItemsResponse>(body)
                val items = itemsResponse.items ?: emptyList()

                Timber.i("📦 [Emby][$sourceId] Got ${items.size} items from view $viewId")
                items
            }
        } catch (e: Exception) {
            Timber.e(e, "📦 [Emby][$sourceId] Failed to get items from view $viewId")
            throw e
        }
    }

    /**
     * played = true sends a POST to Users/{userId}/PlayedItems/{itemId} and false sends a DELETE
     * to the same path. Building the URL with addPathSegment percent-encodes the ids. If toHttpUrl
     * cannot parse serverUrl it throws here, before sendUserDataRequest's catch applies.
     */
    suspend fun setItemPlayed(userId: String, itemId: String, played: Boolean): Boolean = withContext(Dispatchers.IO) {
        // trimEnd('/') stops a trailing slash in serverUrl from producing an empty first path
        // segment.
        val url = serverUrl.trimEnd('/').toHttpUrl().newBuilder()
            .addPathSegment("Users")
            .addPathSegment(userId)
            .addPathSegment("PlayedItems")
            .addPathSegment(itemId)
            .build()
        // With bodyJson null, the POST goes out with an empty body.
        sendUserDataRequest("UserData/Played", url, played = played, bodyJson = null)
    }

    /**
     * Resets the resume point by POSTing a zero PlaybackPositionTicks to the item's UserData
     * resource. played = true is passed only so sendUserDataRequest picks POST. It does not mark
     * the item as played.
     */
    suspend fun clearResumePosition(userId: String, itemId: String): Boolean = withContext(Dispatchers.IO) {
        val urlBuilder = serverUrl.trimEnd('/').toHttpUrl()
        val url = urlBuilder.newBuilder()
            .addPathSegment("Users")
            .addPathSegment(userId)
            .addPathSegment("Items")
            .addPathSegment(itemId)
            .addPathSegment("UserData")
            .build()
        sendUserDataRequest(
            label = "UserData/ClearResume",
            url = url,
            played = true,
            bodyJson = """{"PlaybackPositionTicks":0}"""
        )
    }

    // POSTs the JSON body when played is true, otherwise sends a DELETE.
    private fun sendUserDataRequest(
        label: String,
        url: okhttp3.HttpUrl,
        played: Boolean,
        bodyJson: String?
    ): Boolean {
        // Returns true only for a 2xx status. Every exception, including timeouts, is logged and
        // turned into false, so callers never see a throw from this method.
        return try {
            val requestBuilder = Request.Builder().url(url)
            addAuthenticatedEmbyHeaders(requestBuilder)

            if (played) {
                val contentType = "application/json; charset=utf-8".toMediaType()
                // A null bodyJson becomes an empty body that is still labelled as JSON.
                val body = (bodyJson ?: "").toRequestBody(contentType)
                requestBuilder.method("POST", body)
            } else {
                requestBuilder.method("DELETE", RequestBody.EMPTY)
            }

            val request = requestBuilder.build()
            val call = httpClient.newCall(request)
            // This call-level timeout covers the whole call, from connecting to reading the body.
            // It applies only to this call and does not change the shared client.
            call.timeout().timeout(8, TimeUnit.SECONDS)

            call.execute().use { response ->
                val success = response.isSuccessful
                Timber.i(
                    "[EmbyUserData][$sourceId] $label ${if (played) "POST" else "DELETE"} ${url.redact()} -> HTTP ${response.code}"
                )
                success
            }
        } catch (e: Exception) {
            Timber.w(e, "[EmbyUserData][$sourceId] $label exception")
            false
        }
    }

    /**
     * Pages recursively through everything under parentId. Its type list is narrower than
     * getItemsFromView's and leaves out Season, Episode and Folder. It returns the page together
     * with TotalRecordCount, which is null when the server omits it. A 401 becomes
     * TokenExpiredException, and all errors are rethrown.
     */
    suspend fun getMediaItemsFast(
        userId: String,
        parentId: String,
        startIndex: Int = 0,
        limit: Int = 200,
        sortBy: String? = null,
        sortOrder: String? = null
    ): Pair<List<EmbyItem>, Int?> = withContext(Dispatchers.IO) {
        val urlBuilder = StringBuilder()
        urlBuilder.append("$serverUrl/Users/$userId/Items")
        urlBuilder.append("?ParentId=$parentId")
        urlBuilder.append("&StartIndex=$startIndex")
        urlBuilder.append("&Limit=$limit")
        urlBuilder.append("&Recursive=true")
        urlBuilder.append("&IncludeItemTypes=Movie,Series,BoxSet,Video,MusicVideo,Trailer")
        urlBuilder.append("&Fields=ImageTags,PrimaryImageItemId,BackdropImageTags,Genres,Overview,ProductionYear,ProviderIds,DateCreated,DateLastContentAdded,CommunityRating")
        
        // Sort parameters are added only when they are non-blank, so an empty string behaves the
        // same as null.
        if (!sortBy.isNullOrBlank()) {
            urlBuilder.append("&SortBy=$sortBy")
        }
        if (!sortOrder.isNullOrBlank()) {
            urlBuilder.append("&SortOrder=$sortOrder")
        }
        
        val url = urlBuilder.toString()

        try {
            Timber.d("\u923f?[Emby][$sourceId] Fast fetching media items: url=$url")

            val requestBuilder = Request.Builder().url(url)
            addAuthenticatedEmbyHeaders(requestBuilder)
            val request = requestBuilder.build()

            val response = httpClient.newCall(request).execute()
            response.use {
                if (!response.isSuccessful) {
                    when (response.code) {
                        401 -> {
                            Timber.w("\u923f?[Emby][$sourceId] Token expired (401)")
                            throw TokenExpiredException("Token expired, please login again")
                        }
                        else -> throw Exception("HTTP ${response.code}: ${response.message}")
                    }
                }

                val body = response.body?.string() ?: ""
                Timber.d("\u923f?[Emby][$sourceId] Response: ${body.take(200)}")

                // Both the items and the total come from the same EmbyItemsResponse, so no second
                // request is needed to get the count.
                val embyResponse = json.decodeFromString<EmbyItemsResponse>(body)
                val items = embyResponse.items ?: emptyList()
                val totalCount = embyResponse.totalRecordCount

                Timber.i("\u923f?[Emby][$sourceId] Fast got ${items.size} media items (total: ${totalCount ?: "unknown"}) from parent $parentId")
                Pair(items, totalCount)
            }
        } catch (e: Exception) {
            Timber.e(e, "\u923f?[Emby][$sourceId] Failed to fast get media items from parent $parentId")
            throw e
        }
    }

    /**
     * The call matches the overload with (userId, parentId, recursive, …) parameters by type. This
     * method simply drops the total count from that overload's result.
     */
    suspend fun getItems(
        userId: String,
        parentId: String,
        recursive: Boolean = false,
        startIndex: Int = 0,
        limit: Int = 200,
        sortBy: String? = null,
        sortOrder: String? = null,
        fields: String? = null
    ): List<EmbyItem> = withContext(Dispatchers.IO) {
        getItemsWithTotalCount(userId, parentId, recursive, startIndex, limit, sortBy, sortOrder, fields).first
    }

    /**
     * This variant adds no IncludeItemTypes. It sends Fields, SortBy and SortOrder only when they
     * are non-blank. Every non-2xx status, 401 included, becomes a generic Exception that is
     * rethrown after logging.
     */
    suspend fun getItemsWithTotalCount(userId: String, parentId: String, recursive: Boolean = false, startIndex: Int = 0, limit: Int = 200, sortBy: String? = null, sortOrder: String? = null, fields: String? = null): Pair<List<EmbyItem>, Int?> = withContext(Dispatchers.IO) {
        // With the defaults, the query reads
        // ParentId={parentId}&StartIndex=0&Limit=200&Recursive=false, and the optional parameters
        // are appended after it.
        var url = "$serverUrl/Users/$userId/Items?" +
            "ParentId=$parentId&StartIndex=$startIndex&Limit=$limit&Recursive=$recursive"
        if (!fields.isNullOrBlank()) url += "&Fields=$fields"
        if (!sortBy.isNullOrBlank()) url += "&SortBy=$sortBy"
        if (!sortOrder.isNullOrBlank()) url += "&SortOrder=$sortOrder"

        try {
            val requestBuilder = Request.Builder().url(url)
            addAuthenticatedEmbyHeaders(requestBuilder)
            val request = requestBuilder.build()

            val response = httpClient.newCall(request).execute()
            response.use {
                if (!response.isSuccessful) {
                    throw Exception("HTTP ${response.code}: ${response.message}")
                }

                val body = response.body?.string() ?: ""
                val embyResponse = json.decodeFromString<EmbyItemsResponse>(body)
                val items = embyResponse.items ?: emptyList()
                val totalCount = embyResponse.totalRecordCount
                
                Pair(items, totalCount)
            }
        } catch (e: Exception) {
            Timber.e(e, "📦 [Emby][$sourceId] Failed to get items with total count")
            throw e
        }
    }

    /**
     * Sends one request per id, one after another, in list order. Ids whose lookup fails are left
     * out, so the result can be shorter than itemIds. The overload that takes (itemIds, userId)
     * instead fetches every id in a single request.
     */
    suspend fun getItemsUserData(userId: String, itemIds: List<String>): List<EmbyItem> =
        withContext(Dispatchers.IO) {
            itemIds.mapNotNull { itemId ->
                getItemUserData(userId, itemId)
            }
        }

    /**
     * Loads just UserData and RunTimeTicks for one item. A 3-second call timeout bounds the
     * request, and any failure returns null.
     */
    suspend fun getItemUserData(userId: String, itemId: String): EmbyItem? =
        withContext(Dispatchers.IO) {
            try {
                val urlBuilder = serverUrl.trimEnd('/').toHttpUrl().newBuilder()
                val url = urlBuilder.addPathSegment("Users")
                    .addPathSegment(userId)
                    .addPathSegment("Items")
                    .addPathSegment(itemId)
                    .addQueryParameter("Fields", "UserData,RunTimeTicks")
                    .build()
                val requestBuilder = Request.Builder().url(url)
                addAuthenticatedEmbyHeaders(requestBuilder)
                val request = requestBuilder.build()
                val call = httpClient.newCall(request)
                call.timeout().timeout(3, TimeUnit.SECONDS)
                
                call.execute().use { response ->
                    if (!response.isSuccessful) {
                        Timber.w("[EmbyResume][$sourceId] getItemUserData failed: HTTP ${response.code} itemId=$itemId")
                        return@withContext null
                    }
                    
                    val body = response.body?.string() ?: ""
                    json.decodeFromString<EmbyItem>(body)
                }
            } catch (e: Exception) {
                Timber.w(e, "[EmbyResume][$sourceId] getItemUserData exception: itemId=$itemId")
                null
            }
        }

    /**
     * Fetches the server's Resume list for video items. null means the request failed, while an
     * empty list means the server had nothing to resume, so callers can tell the two cases apart.
     * EnableTotalRecordCount = false asks the server to skip counting.
     */
    suspend fun getResumeItems(
        userId: String,
        limit: Int = 50
    ): List<EmbyItem>? = withContext(Dispatchers.IO) {
        try {
            val urlBuilder = serverUrl.trimEnd('/').toHttpUrl().newBuilder()
            val url = urlBuilder.addPathSegment("Users")
                .addPathSegment(userId)
                .addPathSegment("Items")
                .addPathSegment("Resume")
                .addQueryParameter("Limit", limit.toString())
                .addQueryParameter("Recursive", "true")
                .addQueryParameter("MediaTypes", "Video")
                .addQueryParameter("Fields", "UserData,RunTimeTicks,ProviderIds")
                .addQueryParameter("EnableTotalRecordCount", "false")
                .build()
            val requestBuilder = Request.Builder().url(url)
            addAuthenticatedEmbyHeaders(requestBuilder)
            val request = requestBuilder.build()
            val call = httpClient.newCall(request)
            call.timeout().timeout(8, TimeUnit.SECONDS)

            call.execute().use { response ->
                if (!response.isSuccessful) {
                    Timber.w("[EmbyResume][$sourceId] getResumeItems failed: HTTP ${response.code}")
                    return@withContext null
                }

                val body = response.body?.string() ?: ""
                val emby = json.decodeFromString<EmbyItemsResponse>(body)
                val items = emby.items ?: emptyList()
                Timber.i("[EmbyResume][$sourceId] getResumeItems ok: count=${items.size}")
                items
            }
        } catch (e: Exception) {
            Timber.w(e, "[EmbyResume][$sourceId] getResumeItems exception")
            null
        }
    }

    /**
     * Loads an item in the user's scope without extra Fields. The TokenExpiredException and the
     * generic Exception thrown inside the try are caught by its own catch, so callers get null for
     * every failure, including 401.
     */
    suspend fun getItem(userId: String, itemId: String): EmbyItem? = withContext(Dispatchers.IO) {
        val url = "$serverUrl/Users/$userId/Items/$itemId"

        try {
            Timber.d("📦 [Emby][$sourceId] Fetching item: url=$url")

            val requestBuilder = Request.Builder().url(url)
            addAuthenticatedEmbyHeaders(requestBuilder)
            val request = requestBuilder.build()

            val response = httpClient.newCall(request).execute()
            response.use {
                if (!response.isSuccessful) {
                    when (response.code) {
                        401 -> {
                            Timber.w("📦 [Emby][$sourceId] Token expired (401)")
                            throw TokenExpiredException("Token expired, please login again")
                        }
                        else -> throw Exception("HTTP ${response.code}: ${response.message}")
                    }
                }

                val body = response.body?.string() ?: ""
                Timber.d("📦 [Emby][$sourceId] Item response: ${body.take(200)}")

                json.decodeFromString<EmbyItem>(body)
            }
        } catch (e: Exception) {
            Timber.e(e, "📦 [Emby][$sourceId] Failed to get item $itemId")
            null
        }
    }

    /**
     * Searches across the whole library with the non-user /Items endpoint. Only searchTerm is
     * encoded with Uri.encode, and includeItemTypes is inserted as given. A 401 becomes
     * TokenExpiredException, and every error is rethrown.
     */
    suspend fun searchItems(
        searchTerm: String,
        limit: Int = 50,
        includeItemTypes: String = "Movie,Series"
    ): List<EmbyItem> = withContext(Dispatchers.IO) {
        val url = "$serverUrl/Items" +
            "?searchTerm=${Uri.encode(searchTerm)}" +
            "&Limit=$limit" +
            "&IncludeItemTypes=$includeItemTypes" +
            "&Recursive=true" +
            "&Fields=ProductionYear,CommunityRating,ImageTags,PrimaryImageItemId"

        try {
            Timber.d("🔍 [Emby][$sourceId] Searching: url=$url")

            val requestBuilder = Request.Builder().url(url)
            addAuthenticatedEmbyHeaders(requestBuilder)
            val request = requestBuilder.build()

            val response = httpClient.newCall(request).execute()
            response.use {
                if (!response.isSuccessful) {
                    when (response.code) {
                        401 -> {
                            Timber.w("🔍 [Emby][$sourceId] Token expired (401)")
                            throw TokenExpiredException("Token expired, please login again")
                        }
                        else -> throw Exception("HTTP ${response.code}: ${response.message}")
                    }
                }

                val body = response.body?.string() ?: ""
                Timber.d("🔍 [Emby][$sourceId] Search response: ${body.take(200)}")

                val searchResponse = json.decodeFromString<EmbyItemsResponse>(body)
                val items = searchResponse.items ?: emptyList()

                Timber.i("🔍 [Emby][$sourceId] Found ${items.size} items for search term: $searchTerm")
                items
            }
        } catch (e: Exception) {
            Timber.e(e, "🔍 [Emby][$sourceId] Search failed for term: $searchTerm")
            throw e
        }
    }

    /**
     * Builds an image URL and adds only the options that are given. hasParams decides whether the
     * next parameter starts with ? or &. For example, getImageUrl("42", "Backdrop", 800, "abc", 0)
     * yields
     * {serverUrl}/Items/42/Images/Backdrop?maxWidth=800&tag=abc&imageIndex=0&api_key={token}&sourceId={sourceId}.
     */
    fun getImageUrl(
        itemId: String,
        imageType: String = "Primary",
        maxWidth: Int? = null,
        tag: String? = null,
        imageIndex: Int? = null
    ): String {
        val builder = StringBuilder("$serverUrl/Items/$itemId/Images/$imageType")
        var hasParams = false
        
        if (maxWidth != null) {
            builder.append(if (hasParams) "&" else "?")
            builder.append("maxWidth=$maxWidth")
            hasParams = true
        }
        if (tag != null) {
            builder.append(if (hasParams) "&" else "?")
            builder.append("tag=$tag")
            hasParams = true
        }
        if (imageIndex != null) {
            builder.append(if (hasParams) "&" else "?")
            builder.append("imageIndex=$imageIndex")
            hasParams = true
        }
        
        // api_key is always added last, so a call with no options still gets a valid query of the
        // form ?api_key=…&sourceId=…. Only the token is encoded. The tag and sourceId go in as
        // they are.
        builder.append(if (hasParams) "&" else "?")
        builder.append("api_key=${Uri.encode(accessToken)}")
        builder.append("&sourceId=$sourceId")
        
        return builder.toString()
    }

    /**
     * Works like getImageUrl but is fixed to the Primary image and has no tag or index, so the URL
     * depends only on personId and width.
     */
    fun getPersonImageUrl(
        personId: String,
        maxWidth: Int? = null
    ): String {
        val builder = StringBuilder("$serverUrl/Items/$personId/Images/Primary")
        var hasParams = false
        
        if (maxWidth != null) {
            builder.append(if (hasParams) "&" else "?")
            builder.append("maxWidth=$maxWidth")
            hasParams = true
        }
        
        builder.append(if (hasParams) "&" else "?")
        builder.append("api_key=${Uri.encode(accessToken)}")
        builder.append("&sourceId=$sourceId")
        
        return builder.toString()
    }

    /**
     * Uses a different priority from the view covers: Primary, then Thumb, then the inherited
     * primaryImageItemId, then the first backdrop, then any other tagged type. An item with no id
     * gives null straight away, before its tags are checked.
     */
    fun getBestImageUrl(item: EmbyItem, maxWidth: Int? = null): String? {
        val itemId = item.id ?: return null
        return when {
            item.imageTags?.containsKey("Primary") == true ->
                getImageUrl(itemId, "Primary", maxWidth, item.imageTags["Primary"])
            item.imageTags?.containsKey("Thumb") == true ->
                getImageUrl(itemId, "Thumb", maxWidth, item.imageTags["Thumb"])
            item.primaryImageItemId != null ->
                getImageUrl(item.primaryImageItemId, "Primary", maxWidth)
            !item.backdropImageTags.isNullOrEmpty() ->
                getImageUrl(itemId, "Backdrop", maxWidth, item.backdropImageTags.first(), 0)
            item.imageTags?.isNotEmpty() == true -> {
                val firstType = item.imageTags.keys.first()
                getImageUrl(itemId, firstType, maxWidth, item.imageTags[firstType])
            }
            else -> null
        }
    }

    /**
     * Asks the server for limit random movies and series, then keeps only recent or well-rated
     * ones. The result therefore has at most limit items and is often shorter. Any failure returns
     * an empty list instead of throwing.
     */
    suspend fun getDiscoveryContent(
        userId: String,
        limit: Int = 39
    ): List<EmbyItem> = withContext(Dispatchers.IO) {
        val currentYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)
        // Calendar uses the device's default time zone. In 2025, for example, the threshold is
        // 2023, so titles from 2023 onward pass whatever their rating.
        val yearThreshold = currentYear - 2
        
        val url = "$serverUrl/Users/$userId/Items" +
            "?SortBy=Random" +
            "&IncludeItemTypes=Movie,Series" +
            "&Limit=$limit" +
            "&Recursive=true" +
            "&Fields=CommunityRating,OfficialRating,RunTimeTicks,Genres,ProductionYear,ImageTags,BackdropImageTags,PrimaryImageItemId,ProviderIds" +
            "&EnableImageTypes=Primary,Backdrop,Thumb,Logo"

        Timber.d("📦 [Emby][$sourceId] Fetching discovery content: $url")

        try {
            val requestBuilder = Request.Builder().url(url)
            addAuthenticatedEmbyHeaders(requestBuilder)
            val request = requestBuilder.build()

            val response = httpClient.newCall(request).execute()
            response.use {
                if (!response.isSuccessful) {
                    Timber.w("📦 [Emby][$sourceId] Fetch discovery content failed: HTTP ${response.code}")
                    return@withContext emptyList()
                }

                val body = response.body?.string() ?: ""
                val itemsResponse = json.decodeFromString<EmbyItemsResponse>(body)
                val items = itemsResponse.items ?: emptyList()
                
                // Keep recent titles or well-rated ones
                val filteredItems = items.filter { item ->
                    val year = item.productionYear ?: 0
                    val rating = item.communityRating ?: 0f
                    // A missing year or rating counts as 0. For example, a 2019 title rated 6.5
                    // and a title with neither value are both dropped, while a 2010 title rated
                    // 7.0 is kept.
                    year >= yearThreshold || rating >= 7.0f
                }
                
                Timber.d("📦 [Emby][$sourceId] Fetched ${items.size} items, filtered to ${filteredItems.size} (year>=$yearThreshold OR rating>=7.0)")
                // Only the first three survivors are logged, which keeps verbose output short.
                filteredItems.take(3).forEach { item ->
                    Timber.v("📦 [Emby][$sourceId] Discovery item: Id=${item.id}, Name=${item.name}, Year=${item.productionYear}, Rating=${item.communityRating}")
                }
                filteredItems.take(limit)
            }
        } catch (e: Exception) {
            Timber.e(e, "📦 [Emby][$sourceId] Get discovery content exception")
            emptyList()
        }
    }
    
    /**
     * Loads the full detail field set through the non-user /Items/{id} endpoint, for use when no
     * user id is at hand. A non-2xx status or any exception gives null.
     */
    suspend fun getItemDetail(itemId: String): EmbyItem? = withContext(Dispatchers.IO) {
        val url = "$serverUrl/Items/$itemId" +
            "?Fields=$ITEM_DETAIL_FIELDS" +
            "&EnableImageTypes=Primary,Backdrop,Thumb,Logo"
        
        try {
            Timber.d("[Emby][$sourceId] Fetching item detail without user: itemId=$itemId")
            
            val requestBuilder = Request.Builder().url(url)
            addAuthenticatedEmbyHeaders(requestBuilder)
            val request = requestBuilder.build()
            
            val response = httpClient.newCall(request).execute()
            response.use {
                if (!response.isSuccessful) {
                    Timber.e("[Emby][$sourceId] Get item detail without user failed: HTTP ${response.code}")
                    return@withContext null
                }
                
                val body = response.body?.string() ?: ""
                Timber.d("[Emby][$sourceId] Item detail without user loaded: ${body.take(100)}")
                
                json.decodeFromString<EmbyItem>(body)
            }
        } catch (e: Exception) {
            Timber.e(e, "[Emby][$sourceId] Get item detail without user exception")
            null
        }
    }
    
    /**
     * The same detail request, scoped to the user's Items path. A non-2xx status or any exception
     * gives null.
     */
    suspend fun getItemDetail(userId: String, itemId: String): EmbyItem? = withContext(Dispatchers.IO) {
        val url = "$serverUrl/Users/$userId/Items/$itemId" +
            "?Fields=$ITEM_DETAIL_FIELDS" +
            "&EnableImageTypes=Primary,Backdrop,Thumb,Logo"

        try {
            Timber.d("📦 [Emby][$sourceId] Fetching item detail: itemId=$itemId")

            val requestBuilder = Request.Builder().url(url)
            addAuthenticatedEmbyHeaders(requestBuilder)
            val request = requestBuilder.build()

            val response = httpClient.newCall(request).execute()
            response.use {
                if (!response.isSuccessful) {
                    Timber.e("📦 [Emby][$sourceId] Get item detail failed: HTTP ${response.code}")
                    return@withContext null
                }

                val body = response.body?.string() ?: ""
                Timber.d("📦 [Emby][$sourceId] Item detail loaded: ${body.take(100)}")

                json.decodeFromString<EmbyItem>(body)
            }
        } catch (e: Exception) {
            Timber.e(e, "📦 [Emby][$sourceId] Get item detail exception")
            null
        }
    }

    /**
     * Tries the endpoints in order and returns the parsed result of the first one that answers
     * 2xx, even when that result is empty. A 404 moves on to the next URL without logging. A 401
     * throws TokenExpiredException, which the per-URL catch logs, and then the loop carries on. If
     * every URL fails, the result is empty.
     */
    suspend fun getItemPeople(userId: String, itemId: String): List<EmbyPerson> = withContext(Dispatchers.IO) {
        // Different server versions expose people under different endpoints; try each in turn
        val urls = listOf(
            "$serverUrl/Users/$userId/Items/$itemId/People",
            "$serverUrl/Items/$itemId/People?UserId=$userId",
            "$serverUrl/Items/$itemId/People"
        )

        for (url in urls) {
            try {
                Timber.d("📦 [Emby][$sourceId] Fetching item people: itemId=$itemId, url=$url")

                val requestBuilder = Request.Builder().url(url)
                addAuthenticatedEmbyHeaders(requestBuilder)
                val request = requestBuilder.build()

                val response = httpClient.newCall(request).execute()
                response.use {
                    if (!response.isSuccessful) {
                        when (response.code) {
                            401 -> {
                                Timber.w("📦 [Emby][$sourceId] Token expired (401)")
                                throw TokenExpiredException("Token expired, please login again")
                            }
                            404 -> {}
                            else -> {
                                Timber.w("📦 [Emby][$sourceId] Get item people failed: HTTP ${response.code}")
                            }
                        }
                        // return@use leaves only the use block, so the for loop goes on to the
                        // next URL.
                        return@use
                    }

                    val body = response.body?.string() ?: ""
                    // The response is either a bare array or an object wrapping the list
                    val result = try {
                        // If the body is neither a bare array nor an object with items, the result
                        // is empty. A 2xx response that cannot be parsed still ends the loop with
                        // that empty list.
                        json.decodeFromString<List<EmbyPerson>>(body)
                    } catch (e: Exception) {
                        try {
                            val peopleResponse = json.decodeFromString<EmbyPeopleResponse>(body)
                            peopleResponse.items ?: emptyList()
                        } catch (e2: Exception) {
                            emptyList()
                        }
                    }
                    Timber.i("📦 [Emby][$sourceId] Got ${result.size} people for item $itemId")
                    // This returns from withContext, so the remaining URLs are not tried once one
                    // of them succeeds.
                    return@withContext result
                }
            } catch (e: Exception) {
                Timber.e(e, "📦 [Emby][$sourceId] Get item people exception")
            }
        }
        emptyList()
    }

    /**
     * Requests limit * 2 random titles with HasBackdrop, then filters on the client for backdrop
     * tags. With limit 10, it asks for 20 and returns the first 10 at most that have a backdrop. A
     * non-2xx status or an exception gives an empty list.
     */
    suspend fun getRecommendationItems(
        userId: String,
        limit: Int = 10
    ): List<EmbyItem> = withContext(Dispatchers.IO) {
        val url = "$serverUrl/Users/$userId/Items" +
            "?SortBy=Random" +
            "&IncludeItemTypes=Movie,Series,BoxSet" +
            "&HasBackdrop=true" +
            "&Limit=${limit * 2}" +
            "&Recursive=true" +
            "&Fields=CommunityRating,OfficialRating,RunTimeTicks,Genres,ProductionYear,ImageTags,BackdropImageTags,PrimaryImageItemId,ProviderIds" +
            "&EnableImageTypes=Primary,Backdrop,Thumb,Logo"

        Timber.d("🎯 [Emby][$sourceId] Fetching recommendation items: $url")

        try {
            val requestBuilder = Request.Builder().url(url)
            addAuthenticatedEmbyHeaders(requestBuilder)
            val request = requestBuilder.build()

            val response = httpClient.newCall(request).execute()
            response.use {
                if (!response.isSuccessful) {
                    Timber.w("🎯 [Emby][$sourceId] Fetch recommendation items failed: HTTP ${response.code}")
                    return@withContext emptyList()
                }

                val body = response.body?.string() ?: ""
                val itemsResponse = json.decodeFromString<EmbyItemsResponse>(body)
                val items = itemsResponse.items ?: emptyList()
                
                // This client-side check keeps the result tied to the backdropImageTags field
                // whatever the server did with HasBackdrop.
                val itemsWithBackdrop = items.filter { item ->
                    !item.backdropImageTags.isNullOrEmpty()
                }
                
                Timber.d("🎯 [Emby][$sourceId] Fetched ${items.size} items, ${itemsWithBackdrop.size} have backdrop")
                itemsWithBackdrop.take(limit)
            }
        } catch (e: Exception) {
            Timber.e(e, "🎯 [Emby][$sourceId] Get recommendation items exception")
            emptyList()
        }
    }

    /**
     * All selection happens on the server: random order, a rating of at least 7, a backdrop, and
     * at most limit items. The items are returned without any client-side filtering. Any failure
     * gives an empty list.
     */
    suspend fun getHeroCandidates(
        userId: String,
        limit: Int = 10
    ): List<EmbyItem> = withContext(Dispatchers.IO) {
        val url = "$serverUrl/Users/$userId/Items" +
            "?SortBy=Random" +
            "&MinCommunityRating=7" +
            "&IncludeItemTypes=Movie,Series" +
            "&HasBackdrop=true" +
            "&Limit=$limit" +
            "&Recursive=true" +
            "&Fields=CommunityRating,OfficialRating,RunTimeTicks,Genres,ProductionYear,ImageTags,BackdropImageTags,PrimaryImageItemId,ProviderIds" +
            "&EnableImageTypes=Primary,Backdrop,Thumb,Logo"

        Timber.d("📦 [Emby][$sourceId] Fetching hero candidates: $url")

        try {
            val requestBuilder = Request.Builder().url(url)
            addAuthenticatedEmbyHeaders(requestBuilder)
            val request = requestBuilder.build()

            val response = httpClient.newCall(request).execute()
            response.use {
                if (!response.isSuccessful) {
                    Timber.w("📦 [Emby][$sourceId] Fetch hero candidates failed: HTTP ${response.code}")
                    return@withContext emptyList()
                }

                val body = response.body?.string() ?: ""
                val itemsResponse = json.decodeFromString<EmbyItemsResponse>(body)
                val items = itemsResponse.items ?: emptyList()
                
                Timber.d("📦 [Emby][$sourceId] Fetched ${items.size} hero candidates from API")
                items.take(3).forEach { item ->
                    Timber.v("📦 [Emby][$sourceId] Candidate: Id=${item.id}, Name=${item.name}, Type=${item.type}")
                }
                items
            }
        } catch (e: Exception) {
            Timber.e(e, "📦 [Emby][$sourceId] Get hero candidates exception")
            emptyList()
        }
    }

    /**
     * Returns the server's similar-items list for one item. A non-2xx status gives an empty list
     * without logging, while exceptions are logged and also give an empty list.
     */
    suspend fun getSimilarItems(
        userId: String,
        itemId: String,
        limit: Int = 10
    ): List<EmbyItem> = withContext(Dispatchers.IO) {
        val url = "$serverUrl/Users/$userId/Items/$itemId/Similar?Limit=$limit"

        try {
            val requestBuilder = Request.Builder().url(url)
            addAuthenticatedEmbyHeaders(requestBuilder)
            val request = requestBuilder.build()

            val response = httpClient.newCall(request).execute()
            response.use {
                if (!response.isSuccessful) {
                    return@withContext emptyList()
                }

                val body = response.body?.string() ?: ""
                val itemsResponse = json.decodeFromString<EmbyItemsResponse>(body)
                itemsResponse.items ?: emptyList()
            }
        } catch (e: Exception) {
            Timber.e(e, "🎯 [Emby][$sourceId] Get similar items exception")
            emptyList()
        }
    }

    /**
     * Posts a playback event to Sessions/Playing. The lowercased enum constant name becomes the
     * last path segment. The result is true only for a 2xx status. Encoding happens before the
     * try, so a serialization error reaches the caller instead of becoming false.
     */
    suspend fun reportPlaybackEvent(
        event: EmbyPlaybackEvent,
        body: EmbyPlaybackReportBody
    ): Boolean = withContext(Dispatchers.IO) {
        val jsonBody = reportJson.encodeToString(body)
        val eventName = event.name.lowercase()
        val url = "$serverUrl/Sessions/Playing/$eventName"

        try {
            val requestBuilder = Request.Builder().url(url)
            addAuthenticatedEmbyHeaders(requestBuilder)
            requestBuilder.method("POST", jsonBody.toRequestBody("application/json; charset=utf-8".toMediaType()))
            val request = requestBuilder.build()

            val response = httpClient.newCall(request).execute()
            response.use {
                response.isSuccessful
            }
        } catch (e: Exception) {
            Timber.w(e, "[EmbyReport][$sourceId] Report playback event exception")
            false
        }
    }


    /**
     * Collects every item of the given type whose provider ids include tmdb.{tmdbId}, paging 100
     * at a time until the server's total is reached. require throws IllegalArgumentException for a
     * blank userId, a tmdbId of zero or less, or a type other than Movie or Series. HTTP and
     * network errors propagate to the caller.
     */
    suspend fun findItemsByTmdbId(
        userId: String, tmdbId: Int, itemType: String,
    ): List<EmbyItem> = withContext(Dispatchers.IO) {
        require(userId.isNotBlank() && tmdbId > 0)
        require(itemType == "Movie" || itemType == "Series")

        val collected = mutableListOf<EmbyItem>()
        // Items are deduplicated by id across pages, and items without an id are dropped.
        val seenIds = mutableSetOf<String>()
        val pageSize = 100
        var startIndex = 0

        // The loop ends only through the canContinue check below.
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
                .let(::addAuthenticatedEmbyHeaders)
                .build()

            // Asynchronous call with a short timeout, cancelled together with the coroutine
            val response = suspendCancellableCoroutine<Response> { cont ->
                val call = httpClient.newCall(request)
                call.timeout().timeout(4, TimeUnit.SECONDS)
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
                // Neither throw is caught in this method. A 401 reaches the caller as
                // TokenExpiredException, and any other non-2xx status reaches it as IOException.
                if (resp.code == 401) {
                    throw TokenExpiredException("Emby login expired")
                }
                if (!resp.isSuccessful) {
                    throw IOException("Emby provider lookup HTTP ${resp.code}")
                }
                json.decodeFromString<EmbyItemsResponse>(resp.body?.string() ?: "")
            }
            val pageItems = page.items.orEmpty()
            // seenIds.add returns false for an id already collected, so a page that repeats
            // earlier items contributes nothing new.
            val newItems = pageItems.filter { item -> item.id?.let { seenIds.add(it) } ?: false }
            val totalRecordCount = page.totalRecordCount
            collected += newItems
            // startIndex moves on by the raw page size, repeats included, so it follows the
            // server's paging position.
            startIndex += pageItems.size

            // The loop stops on an empty page, on a page with no new ids, or once startIndex
            // reaches TotalRecordCount. For a total of 230, pages of 100, 100 and 30 bring
            // startIndex to 230, and 230 < 230 is false. Without a total, the loop stops after a
            // page shorter than 100.
            val canContinue = pageItems.isNotEmpty() &&
                newItems.isNotEmpty() &&
                (totalRecordCount?.let { startIndex < it } ?: (pageItems.size >= pageSize))
            if (!canContinue) break
        }
        collected
    }

    /**
     * Fetches user data for many items in one request, with the ids joined by commas in the Ids
     * parameter. An empty list returns at once without a request. A non-2xx status or any
     * exception gives null, so callers can tell failure apart from an empty result.
     */
    suspend fun getItemsUserData(
        itemIds: List<String>,
        userId: String,
    ): List<EmbyItem>? = withContext(Dispatchers.IO) {
        if (itemIds.isEmpty()) return@withContext emptyList()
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
                .let(::addAuthenticatedEmbyHeaders)
                .build()
            val call = httpClient.newCall(request)
            // The 8-second call timeout bounds the whole batch request, however many ids it
            // carries.
            call.timeout().timeout(8, TimeUnit.SECONDS)
            call.execute().use { resp ->
                if (!resp.isSuccessful) {
                    Timber.w("[EmbyResume][$sourceId] getItemsUserData failed: HTTP %d count=%d", resp.code, itemIds.size)
                    // The null from use becomes the value of withContext, and so the method's
                    // result.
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
     * A paging overload where parentId may be null, which leaves ParentId out so the query covers
     * the user's whole library. Only a null fields selects the default field list, so a blank
     * string sends an empty Fields parameter. A 401 becomes TokenExpiredException, and every error
     * is rethrown.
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
                // With parentId null, the query becomes ?StartIndex=0&Limit=…. With parentId "7",
                // it starts ?ParentId=7&StartIndex=0.
                append(if (parentId != null) "?ParentId=$parentId&" else "?")
                append("StartIndex=$startIndex")
                append("&Limit=$limit")
                append("&Recursive=$recursive")
                append("&IncludeItemTypes=Movie,Series,Season,Episode,Folder,BoxSet,Video,MusicVideo,Trailer")
                append("&Fields=${fieldsParam}")
                // Sort params
                if (!sortBy.isNullOrBlank()) append("&SortBy=${sortBy}")
                if (!sortOrder.isNullOrBlank()) append("&SortOrder=${sortOrder}")
            }

            Timber.d("📦 [Emby][$sourceId] Fetching items: url=$urlBuilder")

            // Request.Builder.url throws IllegalArgumentException if the built string is not a
            // valid HTTP URL. That happens inside the try, so it is logged and rethrown like any
            // other failure.
            val request = Request.Builder()
                .url(urlBuilder)
                .let(::addAuthenticatedEmbyHeaders)
                .build()

            val response = httpClient.newCall(request).execute()
            response.use { resp ->
                if (!resp.isSuccessful) {
                    if (resp.code == 401) {
                        Timber.w("📦 [Emby][$sourceId] Token expired (401)")
                        throw TokenExpiredException("Token expired, please login again")
                    }
                    throw Exception("HTTP ${resp.code}: ${resp.message}")
                }

                val body = resp.body?.string() ?: ""
                Timber.d("📦 [Emby][$sourceId] Response: ${body.take(200)}")

                // Parse items along with TotalRecordCount
                val parsed = json.decodeFromString<EmbyItemsResponse>(body)
                val items = parsed.items ?: emptyList()
                val totalRecordCount = parsed.totalRecordCount

                Timber.i("📦 [Emby][$sourceId] Got ${items.size} items (total: ${totalRecordCount ?: "unknown"}) from parent $parentId")

                // The total is null when the server omits TotalRecordCount. Callers that page with
                // it need their own stop rule in that case.
                Pair(items, totalRecordCount)
            }
        } catch (e: Exception) {
            Timber.e(e, "📦 [Emby][$sourceId] Failed to get items from parent $parentId")
            throw e
        }
    }
}
