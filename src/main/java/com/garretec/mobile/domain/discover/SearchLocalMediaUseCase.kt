package com.garretec.mobile.domain.discover

import app.discover.DiscoveryUiModel
import com.garretec.mobile.ui.common.UriResolver
import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.util.MediaTitleResolver
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import timber.log.Timber

/**
 * 本地搜索用例 - 搜本地影视墙媒体库（单源/多源）
 */
class SearchLocalMediaUseCase(
    private val mediaDao: MediaDao
) {
    private companion object {
        @Deprecated("AI results use intent mediaType filter")
        const val AI_RESULT_MEDIA_TYPE_MOVIE = "movie"

        @Deprecated("AI results use intent mediaType filter")
        const val AI_RESULT_MEDIA_TYPE_TV = "tv"
        /**
         * Titles are trimmed and lowercased before they are checked against this set, so a title
         * of " Movie " is rejected.
         */
        val INVALID_AI_TITLES = setOf("电影", "movie", "unknown", "n/a", "untitled")
    }

    /**
     * A movie needs a tmdbId and mediaType "movie". A show accepts "tv", "episode" or "series" and
     * needs either a tmdbId or a seriesName. For example, an "episode" row with no tmdbId and
     * seriesName "X" passes when wantType is "tv". Any wantType other than movie or tv accepts
     * both kinds.
     */
    private fun isValidAiEntity(entity: MediaEntity, wantType: String): Boolean {
        // The mediaType comparisons are case-sensitive, while wantType has already been lowercased
        // by the caller.
        val isMovie = entity.tmdbId != null && entity.mediaType == AI_RESULT_MEDIA_TYPE_MOVIE
        // 剧集需有 tmdbId 或非空 seriesName
        val isTv = (entity.mediaType == AI_RESULT_MEDIA_TYPE_TV ||
            entity.mediaType == "episode" ||
            entity.mediaType == "series") &&
            (entity.tmdbId != null || !entity.seriesName.isNullOrBlank())
        val typeMatches = when (wantType) {
            AI_RESULT_MEDIA_TYPE_MOVIE -> isMovie
            AI_RESULT_MEDIA_TYPE_TV -> isTv
            else -> isMovie || isTv
        }
        if (!typeMatches) return false
        if (entity.posterPath.isNullOrBlank()) return false

        val normalizedTitle = entity.title.trim().lowercase()
        if (normalizedTitle.isBlank() || normalizedTitle in INVALID_AI_TITLES) return false

        return true
    }

    /**
     * This runs after conversion because model.title comes from MediaTitleResolver and can differ
     * from entity.title. posterUrl is null whenever posterPath was null.
     */
    private fun isValidAiMovieUiModel(model: DiscoveryUiModel): Boolean {
        val normalizedTitle = model.title.trim().lowercase()
        if (normalizedTitle.isBlank() || normalizedTitle in INVALID_AI_TITLES) return false
        if (model.posterUrl == null) return false
        return true
    }

    /**
     * 转换 MediaEntity 为 DiscoveryUiModel
     *
     * 电视剧支持：若为 TV 剧集，设置 isTv=true 和 seriesKey，itemId 使用 series:// 前缀
     */
    fun toDiscoveryUiModel(entity: MediaEntity): DiscoveryUiModel {
        // A documentary counts as a series whatever its mediaType, but only when it has a
        // non-blank seriesName.
        val isTvEpisode = (entity.mediaType == "episode" ||
            entity.mediaType == "tv" ||
            entity.mediaType == "series" ||
            entity.isDocumentary) &&
            !entity.seriesName.isNullOrBlank()

        val displayTitle = MediaTitleResolver.getDisplayTitle(entity)

        // The tmdbId takes priority, so tmdbId 123 gives "TMDB_123". A row with only a seriesName
        // gives "NAME_" followed by that name. The key is dropped for anything that is not a
        // series.
        val seriesKey = when {
            entity.tmdbId != null -> "TMDB_${entity.tmdbId}"
            !entity.seriesName.isNullOrBlank() -> "NAME_${entity.seriesName}"
            else -> null
        }

        // Every episode with the same seriesName gets the same itemId, which is what lets
        // distinctBy merge them. Movies are keyed by their localPath instead.
        val resolvedItemId = when {
            isTvEpisode -> "series://${entity.seriesName}"
            else -> entity.localPath
        }

        return DiscoveryUiModel(
            itemId = resolvedItemId,
            sourceType = entity.sourceType.name,
            embySourceId = null,
            isSeries = isTvEpisode,
            seriesKey = if (isTvEpisode) seriesKey else null,
            title = displayTitle,
            posterUrl = entity.posterPath?.let { UriResolver.toUri(it) },
            year = entity.year,
            rating = entity.tmdbRating
        )
    }

    // region: Availability Check

    /**
     * 检查离线源（多源）是否存在媒体文件
     * 只要任意源中存在至少 1 条文件即返回 true
     */
    suspend fun hasAnyLocalFiles(sourceIds: List<String>): Boolean {
        // An empty list returns false without querying the DAO.
        if (sourceIds.isEmpty()) return false
        val count = mediaDao.countFilesBySourceIds(sourceIds)
        Timber.tag("Discover.Search")
            .i("[DiscoverAI] local file availability checked sourceCount=%d fileCount=%d showAi=%s",
                sourceIds.size, count, count > 0)
        return count > 0
    }

    // endregion

    // region: Unified Search

    /**
     * 单源搜索本地媒体库（最多 50 条）
     */
    suspend operator fun invoke(sourceId: String, query: String): List<DiscoveryUiModel> {
        val startTime = System.currentTimeMillis()
        Timber.tag("Discover.Search").i("🔍 Local search request: sourceId=%s, queryLength=%d",
            sourceId, query.length)

        // The limit of 50 applies to the DAO rows, so after duplicates are removed the caller can
        // receive fewer than 50 cards.
        val entities = mediaDao.searchBySourceAndTitleGrouped(sourceId, query, 50)
        val costMs = System.currentTimeMillis() - startTime

        Timber.tag("Discover.Search").i("✅ Local search success: sourceId=%s, resultCount=%d, costMs=%d",
            sourceId, entities.size, costMs)

        if (entities.isEmpty()) {
            Timber.tag("Discover.Search").w("📭 Local search empty: sourceId=%s, queryLength=%d",
                sourceId, query.length)
        }

        // distinctBy keeps the first card for each itemId, in the order the DAO returned them.
        return entities.map { toDiscoveryUiModel(it) }.distinctBy { it.itemId }
    }

    /**
     * AI 精找专用：每个源最多取 80 条候选，并按 intentMediaType（默认 movie）过滤
     *
     * 普通搜索继续使用 invoke()（限 50 条），只影响 AI 精找路径。
     */
    suspend fun searchMovieCandidatesForAiFallback(
        sourceIds: List<String>,
        query: String,
        intentMediaType: String? = null
    ): List<DiscoveryUiModel> {
        // A null intent defaults to "movie". A blank intent becomes "", which falls to the else
        // branch and accepts both movies and shows.
        val wantType = intentMediaType?.trim()?.lowercase() ?: AI_RESULT_MEDIA_TYPE_MOVIE

        if (sourceIds.isEmpty()) return emptyList()

        val startTime = System.currentTimeMillis()
        // With one source the DAO call is not wrapped in try, so its exception reaches the caller.
        // With several sources, a failing source only contributes an empty list.
        val entities = if (sourceIds.size == 1) {
            mediaDao.searchBySourceAndTitleGrouped(sourceIds.first(), query, 80)
        } else {
            // coroutineScope waits for every async query to finish before flatten runs. The
            // results are concatenated in the order of sourceIds.
            coroutineScope {
                sourceIds.map { sourceId ->
                    async {
                        try {
                            mediaDao.searchBySourceAndTitleGrouped(sourceId, query, 80)
                        } catch (e: Exception) {
                            Timber.tag("Discover.Search").e(e, "❌ AI fallback grouped search failed for source: %s", sourceId)
                            emptyList()
                        }
                    }
                }.awaitAll().flatten()
            }
        }
        // Entity checks run before conversion and model checks after it. Duplicates are removed
        // last, so three valid episodes of one series end up as one card.
        val filtered = entities
            .filter { isValidAiEntity(it, wantType) }
            .map { toDiscoveryUiModel(it) }
            .filter { isValidAiMovieUiModel(it) }
            .distinctBy { it.itemId }
        val costMs = System.currentTimeMillis() - startTime

        Timber.tag("Discover.Search").i(
            "🤖 AI fallback type filter(%s): sourceCount=%d, raw=%d, kept=%d, costMs=%d",
            wantType, sourceIds.size, entities.size, filtered.size, costMs
        )
        return filtered
    }

    /**
     * 多源搜索离线源媒体库（支持单源/多源统一）
     *
     * @param sourceIds 离线源 ID 列表（单源时传 listOf(sourceId)）
     * @param query 关键词
     * @return 去重后的结果列表
     */
    suspend operator fun invoke(sourceIds: List<String>, query: String): List<DiscoveryUiModel> {
        // A single source delegates so that it uses the 50-row path without the parallel
        // machinery. An empty list skips this branch, finds nothing and returns an empty list.
        if (sourceIds.size == 1) {
            // Single source: delegate to single-source search
            return invoke(sourceIds.first(), query)
        }

        val startTime = System.currentTimeMillis()
        Timber.tag("Discover.Search").i("🔍 Multi-source local search: sourceCount=%d, queryLength=%d",
            sourceIds.size, query.length)

        // Parallel search across all sources
        val allEntities = coroutineScope {
            sourceIds.map { sourceId ->
                async {
                    try {
                        // Use normal search with limit
                        mediaDao.searchBySourceAndTitleGrouped(sourceId, query, limit = 50)
                    } catch (e: Exception) {
                        Timber.tag("Discover.Search").e(e, "❌ Search failed for source: %s", sourceId)
                        emptyList()
                    }
                }
            }.awaitAll().flatten()
        }

        val costMs = System.currentTimeMillis() - startTime
        Timber.tag("Discover.Search").i("✅ Multi-source search success: totalResults=%d, sourceCount=%d, costMs=%d",
            allEntities.size, sourceIds.size, costMs)

        if (allEntities.isEmpty()) {
            Timber.tag("Discover.Search").w("📭 Multi-source local search empty: sourceCount=%d, queryLength=%d",
                sourceIds.size, query.length)
        }

        // When two sources produce the same itemId, the card from the source listed earlier in
        // sourceIds is kept.
        return allEntities.map { toDiscoveryUiModel(it) }.distinctBy { it.itemId }
    }

    // endregion
}
