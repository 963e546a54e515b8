/*
 * Fetches Emby recommendations for one item by trying up to three URL forms of the Similar
 * endpoint in turn. The first URL that answers with a success status ends the search, and its body
 * is decoded either as a wrapped items response or as a bare item array. Any other failure status
 * moves on to the next URL, a 401 throws a token-expiry exception, and any other exception yields
 * an empty list.
 */
package com.garretec.mobile.data.emby

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import timber.log.Timber
import okhttp3.Request

/**
 * Get similar items (recommendations) for an item.
 * Uses Emby's /Items/{id}/Similar endpoint.
 */
suspend fun EmbyApiClient.getSimilarItems(
    itemId: String,
    limit: Int = 12,
    userId: String
): List<EmbyItem> = withContext(Dispatchers.IO) {
    try {
        // Try the user-scoped endpoint first, then fall back to the other variants.
        val fields = listOf(
            "Limit=$limit",
            "Fields=ProductionYear,CommunityRating,OfficialRating,RunTimeTicks,Genres,ImageTags,BackdropImageTags,PrimaryImageItemId,ProviderIds",
            "EnableImageTypes=Primary,Backdrop,Thumb,Logo"
        )

        val urlsToTry = listOf(
            "$serverUrl/Users/$userId/Items/$itemId/Similar",
            "$serverUrl/Items/$itemId/Similar?UserId=$userId",
            "$serverUrl/Items/$itemId/Similar"
        )

        for (baseUrl in urlsToTry) {
            // The second URL already holds a query, so the shared parameters are joined with "&",
            // giving "…/Similar?UserId=u&Limit=12&Fields=…".
            val url = if (baseUrl.contains("?")) {
                "$baseUrl&${fields.joinToString("&")}"
            } else {
                "$baseUrl?${fields.joinToString("&")}"
            }

            Timber.d("[Emby][$sourceId] Fetching similar items: url=$url")

            val request = addAuthenticatedEmbyHeaders(
                Request.Builder().url(url)
            ).build()

            httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    Timber.w("[Emby][$sourceId] Similar endpoint failed: HTTP ${response.code}, url=$baseUrl")
                    // Only a 401 breaks out of the fallback loop; other failure codes fall through
                    // to the next URL.
                    if (response.code == 401) throw TokenExpiredException("Token expired")
                    // Leaves the use block so the response is closed before the loop tries the
                    // next URL.
                    return@use
                }

                val body = response.body?.string() ?: ""
                Timber.d("[Emby][$sourceId] Similar items response: ${body.take(200)}")

                // Decoding never fails outward: an object with null items, a bare array, or
                // unparseable text gives an item list or an empty list.
                val result = try {
                    val obj = json.decodeFromString<EmbyItemsResponse>(body)
                    obj.items ?: emptyList()
                } catch (e: Exception) {
                    try { json.decodeFromString(ListSerializer(EmbyItem.serializer()), body) } catch (_: Exception) { emptyList() }
                }

                Timber.i("[Emby][$sourceId] Got ${result.size} similar items for item $itemId via $baseUrl")
                // Returns even when the decoded list is empty, so a successful response with no
                // items stops further URLs from being tried.
                return@withContext result
            }
        }

        // Reached only when every URL returned a non-401 failure status.
        emptyList()
    } catch (e: Exception) {
        Timber.e(e, "[Emby][$sourceId] Get similar items exception")
        emptyList()
    }
}
