/*
 * Loads one page of items from an Emby library view as remote media items. The source, its
 * credentials and the token are resolved in that order before the factory builds a client, so a
 * missing piece throws before any request is made. Items whose conversion throws are dropped
 * rather than failing the whole call.
 */
package com.garretec.mobile.domain.emby

import com.garretec.mobile.data.emby.EmbyApiClient
import com.garretec.mobile.data.emby.EmbyCredentials
import com.garretec.mobile.data.emby.toRemoteItem
import com.garretec.tv.data.model.UnifiedMediaItem
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * Fetches items for a specific Emby category (library view).
 * Returns items mapped to [UnifiedMediaItem.RemoteItem].
 */
class GetEmbyCategoryItemsUseCase(
    private val mediaSourceRepository: MediaSourceRepository,
    private val networkCredentialsRepository: NetworkCredentialsRepository,
    private val embyApiClientFactory: (baseUrl: String, token: String, sourceId: String) -> EmbyApiClient
) {
    /**
     * Ignores unknown keys so extra fields in stored credentials do not break decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * limit defaults to 20, and null sort arguments are passed to the client unchanged.
     */
    suspend operator fun invoke(
        sourceId: String,
        categoryId: String,
        limit: Int = 20,
        sortBy: String? = null,
        sortOrder: String? = null
    ): List<UnifiedMediaItem.RemoteItem> {
        val source = mediaSourceRepository.getSourceById(sourceId)
            ?: throw IllegalStateException("Source not found: $sourceId")
        // Null credentials throw before decoding, and malformed JSON throws from the decoder.
        val credentials = json.decodeFromString<EmbyCredentials>(
            source.credentials ?: throw Exception("Credentials is empty")
        )
        // A blank token such as "  " is treated the same as a missing one.
        val token = networkCredentialsRepository.getPassword(source.id).takeIf { it.isNotBlank() }
            ?: throw Exception("Token lost")
        val client = embyApiClientFactory(source.baseUrl, token, source.id)

        // The client returns a pair whose first element is the fetched item list
        val rawItems = client.getMediaItemsFast(
            userId = credentials.userId,
            parentId = categoryId,
            limit = limit,
            sortBy = sortBy,
            sortOrder = sortOrder
        ).first

        Timber.d("📂 [GetEmbyCategoryItems] Got ${rawItems.size} items for category $categoryId from source $sourceId")

        // The logged count is taken before this filter, so 20 fetched items with 2 failing
        // conversions return 18.
        return rawItems.mapNotNull { item ->
            runCatching { item.toRemoteItem(sourceId, client) }.getOrNull()
        }
    }
}
