/*
 * Searches one Emby source for movies and series and turns the hits into discovery list models.
 * invoke reads the source record, then takes an EmbyApiClient from a per-sourceId cache, building
 * one from the stored base URL and password when none is cached. All clients share one lazily
 * built OkHttpClient. A 401 evicts that source's cached client and surfaces as
 * TokenExpiredException, so the next call builds a new client. Other failures are logged and
 * rethrown unchanged.
 */
package com.garretec.mobile.domain.discover

import android.content.Context
import app.discover.DiscoveryUiModel
import com.garretec.mobile.data.emby.EmbyApiClient
import com.garretec.mobile.data.emby.EmbyUserAgentProvider
import com.garretec.mobile.data.emby.TokenExpiredException
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import timber.log.Timber
import okhttp3.OkHttpClient

/**
 * Emby 搜索用例
 *
 * 在指定 sourceId 的 Emby 源上执行搜索，401 时抛出 TokenExpiredException。
 */
class SearchEmbyMediaUseCase(
    private val mediaSourceRepository: MediaSourceRepository,
    private val networkCredentialsRepository: NetworkCredentialsRepository,
    private val userAgentProvider: EmbyUserAgentProvider,
    private val context: Context
) {

    // 按 sourceId 缓存 API client
    private val embyApiClientCache = mutableMapOf<String, EmbyApiClient>()

    // 共享 OkHttpClient，超时均为 30 秒
    private val okHttpClient: OkHttpClient by lazy {
        // Built on first access, which happens when the first client is created, and then reused
        // by every cached client.
        okhttp3.OkHttpClient.Builder()
            .connectTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
            .readTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
            .writeTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
            .build()
    }

    /**
     * 在指定 Emby 源上执行搜索。
     *
     * @throws TokenExpiredException 当 401 Unauthorized 时抛出
     */
    suspend operator fun invoke(
        sourceId: String,
        query: String
    ): List<DiscoveryUiModel> {
        val logger = Timber.Forest
        val startMs = System.currentTimeMillis()
        // Only the query length is logged, not the query text.
        logger.tag(TAG).i("🔍 Search request: sourceId=%s, queryLength=%d", sourceId, query.length)

        // 1. 获取媒体源配置
        val source = mediaSourceRepository.getSourceById(sourceId)
            ?: throw IllegalStateException("Source $sourceId not found in DB")

        // 2. 创建或复用 EmbyApiClient
        val apiClient = embyApiClientCache.getOrPut(sourceId) {
            // Runs on the first search for a sourceId and after a 401 drops the cached client.
            // Otherwise later calls reuse it, so a changed password or baseUrl is not seen.
            val password = networkCredentialsRepository.getPassword(sourceId)
            // A missing password becomes an empty accessToken rather than an error.
            EmbyApiClient(
                serverUrl = source.baseUrl,
                accessToken = password.orEmpty(),
                sourceId = sourceId,
                httpClient = okHttpClient,
                userAgentProvider = userAgentProvider,
                context = context
            )
        }

        return try {
            val includeTypes = "Movie,Series"
            // Restricts results to Movie and Series types, at most 50 items.
            val items = apiClient.searchItems(query, limit = 50, includeItemTypes = includeTypes)

            // The elapsed time also covers the source lookup and any client creation, not only the
            // request.
            val costMs = System.currentTimeMillis() - startMs
            logger.tag(TAG).i("✅ Emby search success: sourceId=%s, resultCount=%d, costMs=%d", sourceId, items.size, costMs)
            if (items.isEmpty()) {
                logger.tag(TAG).w("📭 Emby search empty: sourceId=%s, queryLength=%d", sourceId, query.length)
            }

            // Items without an id are dropped, so the returned list can be shorter than the logged
            // resultCount.
            items.mapNotNull { item ->
                val itemId = item.id
                if (itemId.isNullOrBlank()) {
                    logger.tag(TAG).w("⚠️ Skip Emby item without id: sourceId=%s, title=%s", sourceId, item.name ?: "")
                    return@mapNotNull null
                }
                val type = item.type
                val isSeries = type.equals("Series", ignoreCase = true)
                val imageTags = item.imageTags
                // posterUrl is null only when imageTags is null; if the tags lack a Primary entry,
                // a URL is still built with a null tag.
                val posterUrl = imageTags?.let { tags ->
                    apiClient.getImageUrl(itemId, "Primary", tag = tags["Primary"])
                }
                DiscoveryUiModel(
                    itemId = "emby://$sourceId/$itemId",
                    sourceType = "EMBY",
                    embySourceId = sourceId,
                    title = item.name ?: "",
                    posterUrl = posterUrl,
                    year = item.productionYear,
                    rating = item.communityRating,
                    isSeries = isSeries,
                    seriesKey = if (isSeries) itemId else null
                )
            }
        } catch (e: retrofit2.HttpException) {
            // The cached client is removed before throwing, so the next search rereads the
            // password and base URL.
            if (e.code() == 401) {
                logger.tag(TAG).e("❌ Emby 401 Unauthorized - sourceId=$sourceId")
                embyApiClientCache.remove(sourceId)
                throw TokenExpiredException("Emby 登录已过期，请重新登录")
            }
            logger.tag(TAG).e(e, "❌ Emby search http failure: sourceId=%s", sourceId)
            throw e
        } catch (e: Exception) {
            // Exceptions thrown from the HttpException branch above are not caught here, so a 401
            // is reported once; a missing source fails before the try and is not logged.
            logger.tag(TAG).e(e, "❌ Emby search failure: sourceId=%s", sourceId)
            throw e
        }
    }

    companion object {
        private const val TAG = "Discover.Search"
    }
}
