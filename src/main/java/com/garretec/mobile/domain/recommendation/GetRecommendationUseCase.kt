package com.garretec.mobile.domain.recommendation

import com.garretec.mobile.data.emby.toRemoteItem
import com.garretec.mobile.data.emby.EmbyApiClient
import com.garretec.mobile.data.emby.EmbyCredentials
import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.database.dao.MediaSourceDao
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.database.entity.isIndexedLocalMediaSource
import com.garretec.tv.data.model.UnifiedMediaItem
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import com.garretec.tv.util.MediaItemMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * Get recommendations UseCase
 *
 * Unified recommendation entry point, automatically adapts based on configured media source types:
 * - Local only: Query from local Room database
 * - Emby only: Get from the Emby servers
 * - Mixed: Randomly select from both sources
 */
class GetRecommendationUseCase(
    private val mediaDao: MediaDao,
    private val mediaSourceDao: MediaSourceDao,
    private val networkCredentialsRepository: NetworkCredentialsRepository,
    private val embyApiClientFactory: (baseUrl: String, accessToken: String, sourceId: String) -> EmbyApiClient,
) {

    /**
     * Extra fields in the stored credentials JSON are skipped instead of failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Get recommended media items
     *
     * Automatically selects data source based on configured media source types:
     * - Configure only local -> Query from Room
     * - Configure only Emby -> Query from Emby
     * - Configure both -> Randomly select from both
     *
     * @param limit Maximum number of items to return, default 10
     * @return List of recommended media items
     */
    suspend operator fun invoke(limit: Int = 10): List<UnifiedMediaItem> = coroutineScope {
        // Get all configured media sources
        val allSources = withContext(Dispatchers.IO) {
            mediaSourceDao.getAllSourcesOnce()
        }

        // Sources that are neither indexed local nor EMBY are ignored. A list of only such sources
        // falls to the empty branch.
        val localSources = allSources.filter { it.type.isIndexedLocalMediaSource() }
        val embySources = allSources.filter { it.type == SourceType.EMBY }
        val hasLocal = localSources.isNotEmpty()
        val hasEmby = embySources.isNotEmpty()

        Timber.d("\uD83C\uDFAF [Recommendation] Sources: local=${localSources.size}, emby=${embySources.size}")

        when {
            hasLocal && hasEmby -> {
                Timber.d("\uD83C\uDFAF [Recommendation] Mixed mode - random selection")
                getMixed(localSources, embySources, limit)
            }
            hasLocal && !hasEmby -> {
                Timber.d("\uD83C\uDFAF [Recommendation] Local only mode")
                getFromLocal(limit)
            }
            !hasLocal && hasEmby -> {
                Timber.d("\uD83C\uDFAF [Recommendation] Emby only mode")
                getFromEmby(embySources, limit)
            }
            else -> {
                Timber.w("\uD83C\uDFAF [Recommendation] No sources available")
                emptyList()
            }
        }
    }

    /**
     * Get recommendations from local Room database
     *
     * Queries recommendation candidates, then loads the full entities of a random selection by rowid
     */
    private suspend fun getFromLocal(limit: Int): List<UnifiedMediaItem> = withContext(Dispatchers.IO) {
        // Any failure here, including mapping, yields an empty list.
        try {
            // Fetch minimal data for recommendation filtering
            val candidates = mediaDao.getRecommendationCandidates()
            if (candidates.isEmpty()) {
                Timber.d("\uD83C\uDFAF [Recommendation] Local: no candidates found")
                return@withContext emptyList()
            }

            // Randomly select items and fetch full entities by rowid
            val selectedRowids = candidates.shuffled().take(limit).map { it.rowid }
            val entities = mediaDao.getMediaByRowids(selectedRowids)

            Timber.d("\uD83C\uDFAF [Recommendation] Local: ${candidates.size} candidates, selected ${entities.size} items")
            entities.map { MediaItemMapper.toUnifiedMediaItem(it) }
        } catch (e: Exception) {
            Timber.e(e, "\uD83C\uDFAF [Recommendation] Local: query failed")
            emptyList()
        }
    }

    /**
     * Get recommendations from Emby servers
     *
     * Takes items from each Emby source, merges them and randomly selects up to [limit].
     */
    private suspend fun getFromEmby(embySources: List<MediaSourceEntity>, limit: Int): List<UnifiedMediaItem.RemoteItem> =
        withContext(Dispatchers.IO) {
            val allItems = mutableListOf<UnifiedMediaItem.RemoteItem>()

            // Sources are queried one after another, each with the full limit. The pool can reach
            // source count times limit before the final cut.
            for (source in embySources) {
                try {
                    val items = fetchEmbyRecommendations(source, limit)
                    allItems.addAll(items)
                    Timber.d("\uD83C\uDFAF [Recommendation] Emby[${source.name}]: found ${items.size} items")
                } catch (e: Exception) {
                    Timber.e(e, "\uD83C\uDFAF [Recommendation] Emby[${source.name}] fetch failed")
                }
            }

            allItems.shuffled().take(limit)
        }

    /**
     * Get recommendations from mixed sources (local + Emby)
     *
     * Execute two requests concurrently, merge results and randomly select
     */
    private suspend fun getMixed(
        localSources: List<MediaSourceEntity>,
        embySources: List<MediaSourceEntity>,
        limit: Int,
    ): List<UnifiedMediaItem> = coroutineScope {
        // Both branches ask for the full limit, so the pool can hold up to twice limit before the
        // final shuffle and cut. The local/Emby split is therefore random: with limit 10 and 10
        // items from each side, 10 of the 20 are kept. Local failures and per-source Emby failures
        // are caught inside each branch, so one side failing still leaves the other's items.
        val localDeferred = async { getFromLocal(limit) }
        val embyDeferred = async { getFromEmby(embySources, limit) }

        val localItems = localDeferred.await()
        val embyItems = embyDeferred.await()

        // Merge and randomly select
        val merged = (localItems + embyItems).shuffled().take(limit)
        Timber.d(
            "\uD83C\uDFAF [Recommendation] Mixed: local=${localItems.size}, emby=${embyItems.size}, final=${merged.size}"
        )
        merged
    }

    /**
     * Fetch recommendations from a single Emby source
     */
    private suspend fun fetchEmbyRecommendations(
        source: MediaSourceEntity,
        limit: Int,
    ): List<UnifiedMediaItem.RemoteItem> {
        // A missing credentials string, undecodable JSON, a blank userId or a missing or blank
        // token each return an empty list rather than throwing. The source then just contributes
        // nothing.
        val credentials = source.credentials ?: return emptyList()

        val embyCreds = runCatching {
            json.decodeFromString<EmbyCredentials>(credentials)
        }.getOrNull() ?: return emptyList()

        val userId = embyCreds.userId?.takeIf { it.isNotBlank() } ?: return emptyList()

        // The access token comes from the repository, keyed by source id, not from the decoded
        // JSON.
        val accessToken = networkCredentialsRepository.getPassword(source.id)
            ?.takeIf { it.isNotBlank() } ?: return emptyList()

        val client = embyApiClientFactory(source.baseUrl, accessToken, source.id)
        // A failure here propagates to the per-source catch in getFromEmby.
        val dtos = client.getRecommendationItems(userId, limit)

        // A conversion failure drops only that item.
        return dtos.mapNotNull { dto ->
            runCatching {
                dto.toRemoteItem(sourceId = source.id, client = client)
            }.onFailure {
                Timber.w(it, "\uD83C\uDFAF [Recommendation] Failed to convert Emby item: ${dto.name}")
            }.getOrNull()
        }
    }
}
