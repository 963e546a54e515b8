/*
 * Builds a RatingsData for one media item from one of two sources. For remote items, it combines
 * the server's communityRating with IMDb, Rotten Tomatoes and Metacritic scores from
 * viewModel.omdbRepository, but only when an IMDb ID and at least one API key are present. For
 * local and series items, it reads every score from the row that viewModel.mediaDao returns for
 * the item's path and source. The Trakt value is null on the remote path and the cached value on
 * the local path, and no remote Trakt request is made on either path.
 */
package com.garretec.mobile.ui.home

import com.garretec.tv.data.model.UnifiedMediaItem
import timber.log.Timber

class RatingsFetcher(
    private val item: UnifiedMediaItem,
    private val viewModel: HomeViewModel
) {
    suspend fun fetch(): RatingsData? {
        if (item is UnifiedMediaItem.RemoteItem) {
            // Emby/Jellyfin 远程项目：从 JellyfinMediaItem 读取 communityRating，从 OMDB 获取其他评分
            val tmdbRating = item.jellyfinItem.communityRating  // Emby tmdb 评分
            // OMDB API 要求 IMDB ID
            val imdbId = item.imdbId
            // When the item has no mediaType, "movie" is used, and the value only appears in the
            // log line below.
            val mediaType = item.mediaType ?: "movie"

            // Trakt 评分暂时关闭
            val traktRating: Float? = null
            Timber.d(
                "[HeroTrakt] skip reason=feature_disabled tmdbId=%s imdbId=%s type=%s",
                *listOf(item.tmdbId, item.imdbId, mediaType).toTypedArray()
            )

            // Without an IMDb ID the OMDB lookup is skipped, and the result is null unless
            // tmdbRating is present, because traktRating is always null here.
            if (imdbId.isNullOrBlank()) {
                // 没有 IMDB ID 时，只返回 tmdb 和 trakt 评分
                return if (tmdbRating != null || traktRating != null) {
                    RatingsData(
                        tmdbRating = tmdbRating,
                        imdbRating = null,
                        rtTomatometer = null,
                        metacriticScore = null,
                        traktRating = traktRating
                    )
                } else {
                    null
                }
            }

            // 使用 OMDB 获取 IMDB、RT 烂番茄、Metacritic 评分
            // OMDB API 要求的是 IMDB ID (如 tt1234567)
            if (viewModel.omdbRepository.getApiKeys().isNotEmpty()) {
                // A thrown exception and a null response both fall through to the partial result
                // below, so they don't fail the whole fetch.
                try {
                    val ratings = viewModel.omdbRepository.fetchRatings(imdbId)
                    if (ratings != null) {
                        Timber.d("📱 [Home] Emby item ratings: imdbId=$imdbId, tmdb=$tmdbRating, imdbRating=${ratings.imdbRating}, rt=${ratings.rtTomatometer}, metacritic=${ratings.metacriticScore}, trakt=$traktRating")
                        return RatingsData(
                            tmdbRating = tmdbRating,
                            imdbRating = ratings.imdbRating,
                            rtTomatometer = ratings.rtTomatometer,
                            metacriticScore = ratings.metacriticScore,
                            traktRating = traktRating
                        )
                    }
                } catch (e: Exception) {
                    Timber.e(e, "📱 [Home] Failed to fetch OMDB ratings for imdbId=$imdbId")
                }
            } else {
                Timber.w("📱 [Home] OMDB API Key missing, cannot fetch ratings for Emby item")
            }

            // 返回部分评分（tmdb 和/或 trakt）
            return if (tmdbRating != null || traktRating != null) {
                RatingsData(
                    tmdbRating = tmdbRating,
                    imdbRating = null,
                    rtTomatometer = null,
                    metacriticScore = null,
                    traktRating = traktRating
                )
            } else {
                null
            }
        } else {
            // 本地文件：从本地缓存获取评分，支持 Trakt 评分
            val path = when (item) {
                is UnifiedMediaItem.LocalItem -> item.filePath
                is UnifiedMediaItem.SeriesItem -> item.representativePath ?: item.id
                else -> return null
            }
            val sourceId = when (item) {
                is UnifiedMediaItem.LocalItem -> item.sourceId ?: "local"
                is UnifiedMediaItem.SeriesItem -> item.sourceId ?: "local"
                else -> return null
            }

            // Items with a blank path, or from the "webdav" source, return null before any
            // database query.
            if (path.isNullOrBlank() || sourceId == "webdav") return null

            // If no cached row matches the path and source, no ratings are returned, even when the
            // item has known IDs.
            val rawMedia = viewModel.mediaDao.getByPathAndSource(path, sourceId) ?: return null

            // 获取 Trakt 评分：优先使用本地缓存，缓存过期或缺失时才拉取远程
            val traktRating = rawMedia.traktRating
            // Both branches only write a log line, so traktRating keeps its cached value whatever
            // shouldRefreshTrakt decides.
            if (viewModel.traktRepository.shouldRefreshTrakt(rawMedia.traktSyncDate, rawMedia.traktRating)) {
                // Trakt 评分暂时关闭，跳过远程获取
                val tmdb = rawMedia.tmdbId
                val imdb = rawMedia.imdbId
                val type = rawMedia.mediaType
                Timber.d(
                    "[HeroTrakt] skip reason=feature_disabled tmdbId=%s imdbId=%s type=%s",
                    tmdb, imdb, type
                )
            } else {
                Timber.d(
                    "[HeroTrakt] cache valid path=%s sourceId=%s rating=%s",
                    rawMedia.localPath, rawMedia.sourceId, rawMedia.traktRating
                )
            }

            // Unlike the remote path, this path doesn't turn an empty result into null: once a row
            // is found, a RatingsData is always returned.
            return RatingsData(
                tmdbRating = rawMedia.tmdbRating,
                imdbRating = rawMedia.imdbRating,
                rtTomatometer = rawMedia.rtTomatometer,
                metacriticScore = rawMedia.metacriticScore,
                traktRating = traktRating
            )
        }
    }
}
