/*
 * Fetches items related to an Emby item for its detail page and returns them as remote items.
 * invoke parses the item id from the path, then resolves the source id, the source record, its
 * JSON credentials and a stored access token; if any of these is missing it logs a warning and
 * returns an empty list. With them it builds an API client and asks for similar items, falling
 * back to the user's recommendation pool when none come back. Each item is converted on its own,
 * and any other exception also yields an empty list.
 */
package com.garretec.mobile.ui.detail

import com.garretec.mobile.data.emby.EmbyApiClient
import com.garretec.mobile.data.emby.EmbyCredentials
import com.garretec.mobile.data.emby.EmbyMediaIdParser
import com.garretec.mobile.data.emby.toRemoteItem
import com.garretec.tv.data.model.UnifiedMediaItem
import kotlinx.serialization.json.Json
import timber.log.Timber

/** Emby-specific handler for Similar/Recommendation items on Detail page */
class EmbySimilarLoader(
    private val currentPath: String,
    private val model: DetailViewModel,
    private val limit: Int,
) {
    suspend operator fun invoke(): List<UnifiedMediaItem.RemoteItem> {
        return try {
            // The return inside run leaves invoke itself, not just the block, so an unparsable
            // path skips every later lookup.
            val id = EmbyMediaIdParser.parse(currentPath) ?: run {
                Timber.w("[Detail] Invalid Emby path: $currentPath")
                return emptyList()
            }

            val embySourceId = model.resolveEmbySourceId(currentPath)
            if (embySourceId.isNullOrBlank()) {
                Timber.w("[Detail] No embySourceId available for similar recommendations")
                return emptyList()
            }

            val embyItemId = id.itemId
            Timber.d("[Detail] Loading similar from Emby: itemId=$embyItemId, sourceId=$embySourceId")

            val source = model.mediaSourceRepository.getSourceById(embySourceId)
            if (source == null) {
                Timber.w("[Detail] Emby source not found: $embySourceId")
                return emptyList()
            }

            val credentialsJson = source.credentials
            if (credentialsJson == null) {
                Timber.w("[Detail] Emby credentials not found")
                return emptyList()
            }

            // Caught here so a malformed credentials string gets its own log message before the
            // empty result.
            val credentials = try {
                Json.decodeFromString(EmbyCredentials.serializer(), credentialsJson)
            } catch (e: Exception) {
                Timber.e(e, "[Detail] Failed to parse Emby credentials")
                return emptyList()
            }

            val embyUserId = credentials.userId
            if (embyUserId.isBlank()) {
                Timber.w("[Detail] Emby userId is blank")
                return emptyList()
            }

            val accessToken = model.networkCredentialsRepository.getPassword(embySourceId)
            // The token is looked up by source id, not taken from the credentials JSON.
            if (accessToken.isBlank()) {
                Timber.w("[Detail] Emby accessToken not found")
                return emptyList()
            }

            val embyApiClient = EmbyApiClient(
                serverUrl = source.baseUrl,
                accessToken = accessToken,
                sourceId = embySourceId,
                httpClient = model.httpClient,
                userAgentProvider = model.embyUserAgentProvider,
                context = model.context,
            )

            val similarItems = embyApiClient.getSimilarItems(
                userId = embyUserId,
                itemId = embyItemId,
                limit = limit,
            )

            Timber.d("[Detail] Got ${similarItems.size} similar items from Emby API")

            if (similarItems.isEmpty()) {
                Timber.d("[Detail] Similar API returned empty, fallback to recommendation pool")
                // Twice the limit is requested because the current item is dropped below and the
                // rest is trimmed. For example, a limit of 10 asks for 20 items, drops the current
                // one and keeps the first 10 of the remaining 19.
                val recEntities = embyApiClient.getRecommendationItems(
                    userId = embyUserId,
                    limit = limit * 2,
                )
                return recEntities
                    .filter { it.id != embyItemId }
                    .take(limit)
                    .mapNotNull { item ->
                        try {
                            // A failed conversion becomes null, which mapNotNull drops, so the
                            // list can end up shorter than the limit.
                            item.toRemoteItem(embySourceId, embyApiClient)
                        } catch (e: Exception) {
                            Timber.w(e, "[Detail] Failed to convert Emby item to RemoteItem: ${item.name}")
                            null
                        }
                    }
                    .also { Timber.i("[Detail] Converted ${it.size} similar recommendations from Emby") }
            }

            // On this path the size is left to the limit passed to getSimilarItems, and items are
            // not compared with the current id.
            return similarItems
                .mapNotNull { item ->
                    try {
                        item.toRemoteItem(embySourceId, embyApiClient)
                    } catch (e: Exception) {
                        Timber.w(e, "[Detail] Failed to convert Emby item to RemoteItem: ${item.name}")
                        null
                    }
                }
                .also { Timber.i("[Detail] Converted ${it.size} similar recommendations from Emby") }
        } catch (e: Exception) {
            // Errors from the client calls land here and give the caller an empty list instead of
            // a thrown exception.
            Timber.e(e, "[Detail] Failed to load similar recommendations from Emby")
            emptyList()
        }
    }
}
