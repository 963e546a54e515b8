/*
 * Builds a tab's default discovery list by loading candidates from each of its source ids and
 * mapping them to DiscoveryUiModel items. The Flow-returning invoke emits Loading, then calls the
 * per-source invoke, which sends EMBY sources to a remote load and every other type to a local
 * database query. Results are merged in sourceIds order, deduplicated by itemId, and emitted as
 * Empty or Success. The Emby path returns an empty list for any missing input or thrown exception,
 * so one bad source does not stop the rest.
 */
package com.garretec.mobile.domain.discover

import com.garretec.mobile.data.emby.EmbyApiClient
import com.garretec.mobile.data.emby.EmbyCredentials
import com.garretec.mobile.ui.common.UriResolver
import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.database.dao.MediaSourceDao
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import com.garretec.tv.util.MediaTitleResolver
import app.discover.DiscoveryUiModel
import app.discover.DiscoverSource
import com.garretec.mobile.ui.discover.DiscoverCategory
import com.garretec.mobile.ui.discover.DiscoveryUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import timber.log.Timber
import java.util.Calendar

/**
 * 发现页默认内容拉取：
 * - 本地：按年份范围 + 评分阈值拉取候选（近两年内、评分阈值 7.0）
 * - Emby：通过 getDiscoveryContent 拉取候选
 */
class GetDiscoveryDefaultContentUseCase(
    private val mediaDao: MediaDao,
    private val mediaSourceDao: MediaSourceDao,
    private val mediaSourceRepository: MediaSourceRepository,
    private val networkCredentialsRepository: NetworkCredentialsRepository,
    private val embyApiClientFactory: (serverUrl: String, token: String, sourceId: String?) -> EmbyApiClient,
) {
    /**
     * Unknown keys are ignored so stored credential JSON with extra fields still decodes into
     * EmbyCredentials.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }

    /**
     * Each guard below returns an empty list from the whole function, not just from the run block,
     * and logs which input was missing.
     */
    private suspend fun loadEmbyDefaultContent(sourceId: String): List<DiscoveryUiModel> {
        return try {
            val source = mediaSourceRepository.getSourceById(sourceId) ?: run {
                Timber.tag("Discover.Default").w("📋 Emby source not found: $sourceId")
                return emptyList()
            }
            // A decode failure becomes null through runCatching, so malformed credentials take the
            // same not-found branch as absent ones.
            val credentials = source.credentials?.let { credRaw ->
                runCatching { json.decodeFromString(EmbyCredentials.serializer(), credRaw) }.getOrNull()
            } ?: run {
                Timber.tag("Discover.Default").w("📋 Emby credentials not found: $sourceId")
                return emptyList()
            }
            val userId = credentials.userId.takeIf { it.isNotBlank() } ?: run {
                Timber.tag("Discover.Default").w("📋 Emby userId is empty: $sourceId")
                return emptyList()
            }
            // The token is read from the credentials repository by source.id, separately from the
            // credentials JSON, and a blank token counts as missing.
            val token = networkCredentialsRepository.getPassword(source.id)?.takeIf { it.isNotBlank() } ?: run {
                // 缺少 token 时直接跳过该源
                Timber.tag("Discover.Default").w("📋 Emby token not found: $sourceId")
                return emptyList()
            }

            val api = embyApiClientFactory(source.baseUrl, token, source.id)
            val discoveryList = api.getDiscoveryContent(userId = userId, limit = 39)
            val models = discoveryList.mapNotNull { item ->
                val id = item.id?.takeIf { it.isNotBlank() }
                if (id == null) {
                    Timber.tag("Discover.Default").w(
                        "⚠️ Skip Emby item without id: sourceId=%s, title=%s",
                        sourceId,
                        item.name ?: "",
                    )
                    return@mapNotNull null
                }
                DiscoveryUiModel(
                    itemId = "emby://$sourceId/$id",
                    sourceType = "EMBY",
                    embySourceId = sourceId,
                    title = item.name ?: "",
                    posterUrl = api.getBestImageUrl(item, 400),
                    year = item.productionYear,
                    rating = item.communityRating,
                    isSeries = item.type == "Series",
                    seriesKey = if (item.type == "Series") id else null,
                )
            }
            Timber.tag("Discover.Default").i(
                "📋 Emby default content loaded: source=%s, count=%d",
                sourceId,
                models.size,
            )
            models
        } catch (e: Exception) {
            Timber.tag("Discover.Default").e(e, "❌ Emby default content failed: source=%s", sourceId)
            emptyList()
        }
    }

    private suspend fun loadLocalDefaultContent(sourceId: String): List<DiscoveryUiModel> {
        // The minimum year is the current calendar year minus two. It is passed with a minimum
        // score of 7 and the same cap of 39 as the Emby path.
        val cutoffYear = Calendar.getInstance().get(Calendar.YEAR) - 2
        val entities = mediaDao.getHighRatedRecentGrouped(
            sourceId = sourceId,
            minYear = cutoffYear,
            minScore = 7f,
            limit = 39,
        )
        return entities.map { entity ->
            val isTv =
                entity.mediaType == "episode" ||
                        entity.mediaType == "tv" ||
                        entity.mediaType == "series" ||
                        entity.isDocumentary
            // Episode, tv, series or documentary entries are grouped as a series only when
            // seriesName is non-blank. Without a name they fall back to their localPath.
            val treatAsTv = isTv && !entity.seriesName.isNullOrBlank()
            DiscoveryUiModel(
                itemId = if (treatAsTv) "series://${entity.seriesName}" else entity.localPath,
                sourceType = entity.sourceType.name,
                embySourceId = null,
                title = MediaTitleResolver.getDisplayTitle(entity),
                posterUrl = entity.posterPath?.let { UriResolver.toUri(it) },
                year = entity.year,
                rating = entity.tmdbRating,
                isSeries = treatAsTv,
                seriesKey = if (treatAsTv) entity.tmdbId?.let { "TMDB_$it" } ?: entity.seriesName?.takeIf { it.isNotBlank() }?.let { "NAME_${entity.seriesName}" } else null,
            )
        }.distinctBy { it.itemId }
    }

    /** Default content of every source id the tab covers, merged in order. */
    operator fun invoke(source: DiscoverSource, category: DiscoverCategory): Flow<DiscoveryUiState> = flow {
        emit(DiscoveryUiState.Loading)
        val type = source.type
        // A null source type skips loading and leads to Empty. distinctBy keeps the first
        // occurrence across sources, so earlier source ids win on duplicate itemIds.
        val items = if (type == null) emptyList() else source.sourceIds.flatMap { invoke(it, type) }.distinctBy { it.itemId }
        Timber.tag("Discover.Default").i("📋 Default content: source=%s category=%s count=%d", source.id, category, items.size)
        emit(if (items.isEmpty()) DiscoveryUiState.Empty else DiscoveryUiState.Success(items))
    }

    /**
     * Only EMBY is routed remotely, and any other SourceType, including ones added later, goes to
     * the local query.
     */
    suspend operator fun invoke(sourceId: String, type: SourceType): List<DiscoveryUiModel> {
        return when (type) {
            SourceType.EMBY -> loadEmbyDefaultContent(sourceId)
            else -> loadLocalDefaultContent(sourceId)
        }
    }
}
