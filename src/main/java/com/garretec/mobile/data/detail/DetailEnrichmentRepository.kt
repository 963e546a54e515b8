/*
 * Builds a RichDetailMeta for a movie or TV title from TMDB data, answering from an in-memory LRU
 * cache first, then a database cache, and only then from the network. enrich finds a title by TMDB
 * or IMDB id and fetches it through fetchFromTmdb with two timed attempts. enrichFromPrefetched
 * converts a detail object the caller already holds, and hands off to enrich with forceRefresh
 * when no matching detail is given. Both paths convert the payload with a toRichDetailMeta mapper,
 * fill in reviews through withReviewFallback when the payload has none, and write the result to
 * both caches under the key mediaType_id_language. A cached entry is reused only while it is
 * within its age limit and its detailParityVersion is at least the current one.
 */
package com.garretec.mobile.data.detail

import android.util.LruCache
import com.google.gson.Gson
import com.garretec.mobile.ui.detail.models.RichCastMember
import com.garretec.mobile.ui.detail.models.RichCompany
import com.garretec.mobile.ui.detail.models.RichDetailMeta
import com.garretec.mobile.ui.detail.models.RichDirector
import com.garretec.mobile.ui.detail.models.RichImage
import com.garretec.mobile.ui.detail.models.RichRelatedItem
import com.garretec.mobile.ui.detail.models.RichSeasonBrief
import com.garretec.mobile.ui.detail.models.RichTrailer
import com.garretec.tv.data.api.TmdbCompany
import com.garretec.tv.data.api.TmdbCompanyDetail
import com.garretec.tv.data.api.TmdbContentRatings
import com.garretec.tv.data.api.TmdbImage
import com.garretec.tv.data.api.TmdbKeyword
import com.garretec.tv.data.api.TmdbMovieDetail
import com.garretec.tv.data.api.TmdbRecommendationItem
import com.garretec.tv.data.api.TmdbReleaseDates
import com.garretec.tv.data.api.TmdbReview
import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.data.api.TmdbTvDetail
import com.garretec.tv.data.database.dao.DetailMetaCacheDao
import com.garretec.tv.data.database.entity.DetailMetaCacheEntity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import app.media.RichKeyword
import app.media.RichReview
import timber.log.Timber

/**
 * apiKeys is a function, not a value, so the key is read again on every fetch. Every public
 * suspend function switches to ioDispatcher, which defaults to Dispatchers.IO.
 */
class DetailEnrichmentRepository(
    private val tmdbService: TmdbService,
    private val detailMetaCacheDao: DetailMetaCacheDao,
    private val apiKeys: () -> String,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Used only to turn RichDetailMeta into the database payloadJson column and back.
     */
    private val gson = Gson()
    /**
     * Holds at most 64 entries keyed by cacheKey, evicting the least recently used entry when
     * full.
     */
    private val memoryCache = LruCache<String, RichDetailMeta>(64)
    /**
     * 30 minutes (1,800,000 ms), measured against the payload's own fetchedAt. A database hit
     * copied into memory keeps its original fetchedAt. Once that is more than 30 minutes old, each
     * later call misses memory and rereads the database row.
     */
    private val memoryTtlMs = 30 * 60 * 1000L
    /**
     * 7 days (604,800,000 ms), measured against the row's updatedAt column rather than the
     * payload's fetchedAt.
     */
    private val dbTtlMs = 7 * 24 * 60 * 60 * 1000L
    /**
     * Bounds one whole fetchFromTmdb attempt, including the collection and review calls nested
     * inside it, so two failed attempts can take about 16 s.
     */
    private val apiTimeoutMs = 8_000L
    /**
     * Inner limit for the movie collection call; when it runs out, the result has an empty
     * collection list.
     */
    private val collectionTimeoutMs = 3_000L
    /**
     * Inner limit for the separate review request made when the detail payload carries no reviews.
     */
    private val reviewFallbackTimeoutMs = 2_500L
    // Cached entries with a lower parity version are not reused.
    private val detailParityVersion = 3

    /**
     * Returns a Result and does not throw: any exception is logged and wrapped as a failure. The
     * lookup key prefers tmdbId over imdbId. An IMDB-only request can therefore be answered from
     * either cache, but it fails at the network step, which needs a numeric tmdbId.
     */
    suspend fun enrich(
        mediaType: String,
        tmdbId: Int?,
        imdbId: String?,
        language: String = "",
        forceRefresh: Boolean = false
    ): Result<RichDetailMeta> = withContext(ioDispatcher) {
        // Start time for every duration written to the logs in this call.
        val startMs = System.currentTimeMillis()
        // traceId and cacheKey are declared outside the try so the outer catch can log them. They
        // keep "-" and "none" if the failure happens before the key is built.
        var traceId = "-"
        var cacheKey = "none"
        try {
            // Example: mediaType "movie", tmdbId 550 and language "en-US" give key "550" and
            // cacheKey "movie_550_en-US". With the default language the cacheKey is "movie_550_".
            val key = when {
                tmdbId != null -> tmdbId.toString()
                !imdbId.isNullOrBlank() -> imdbId
                else -> return@withContext Result.failure(Exception("No TMDB or IMDB ID available"))
            }
            cacheKey = "${mediaType}_${key}_$language"
            // The hex form of the key's hash is truncated to at most 8 characters. Repeated
            // requests for the same key get the same traceId, so their log lines can be grouped.
            traceId = Integer.toHexString(cacheKey.hashCode()).take(8)
            Timber.i(
                "[DetailEnrich#%s] enter source=%s mediaType=%s tmdbId=%s imdbId=%s language=%s",
                traceId,
                "single-fetch",
                mediaType,
                tmdbId ?: -1,
                imdbId ?: "null",
                language
            )

            // Both cache layers are cleared before fetching. If the fetch then fails, no cached
            // copy of this key is left.
            if (forceRefresh) {
                memoryCache.remove(cacheKey)
                detailMetaCacheDao.deleteByKey(cacheKey)
            } else {
                // 1) Memory cache
                val memCache = memoryCache[cacheKey]
                // A stale entry, or one from an older parity version, is not removed here. It is
                // skipped and later replaced when a fresh result is put under the same key.
                if (memCache != null && System.currentTimeMillis() - memCache.fetchedAt <= memoryTtlMs && isCacheCompatible(memCache)) {
                    Timber.i("[DetailEnrich#%s] memory-cache hit key=%s dur=%dms", traceId, cacheKey, System.currentTimeMillis() - startMs)
                    return@withContext Result.success(memCache)
                }

                // 2) DB cache
                val dbCache = detailMetaCacheDao.getByKey(cacheKey)
                // The row's age is checked first. A payload that fails to parse, or that has an
                // older parity version, falls through to the network as if there were no row.
                if (dbCache != null && System.currentTimeMillis() - dbCache.updatedAt <= dbTtlMs) {
                    val meta = deserialize(dbCache.payloadJson)
                        ?.takeIf { isCacheCompatible(it) }
                    if (meta != null) {
                        // Promotes the database hit into memory so the next call within the memory
                        // TTL skips the DAO.
                        memoryCache.put(cacheKey, meta)
                        Timber.i("[DetailEnrich#%s] db-cache hit key=%s dur=%dms", traceId, cacheKey, System.currentTimeMillis() - startMs)
                        return@withContext Result.success(meta)
                    }
                }
            }

            // 3) API fallback with timeout + retry
            if (tmdbId == null) {
                // Reached by IMDB-only requests that missed both caches, and by any forceRefresh
                // call without a tmdbId.
                Timber.w("[DetailEnrich#%s] skip API: tmdbId not available key=%s", traceId, cacheKey)
                return@withContext Result.failure(Exception("TMDB ID not available"))
            }

            // Keeps only the most recent exception. A null result (an unknown mediaType) sets
            // nothing, so two null attempts end in the generic "Unknown error".
            var lastError: Exception? = null
            // Two attempts with no delay between them. repeat is inline, so the return@withContext
            // inside the lambda ends enrich itself.
            repeat(2) { attempt ->
                val attemptStartMs = System.currentTimeMillis()
                try {
                    Timber.i("[DetailEnrich#%s] api-fetch attempt=%d/2 key=%s timeout=%dms", traceId, attempt + 1, cacheKey, apiTimeoutMs)
                    // When 8 s pass, withTimeout throws TimeoutCancellationException, which the
                    // catch below records as a failed attempt.
                    val meta = withTimeout(apiTimeoutMs) {
                        fetchFromTmdb(mediaType, tmdbId, language)
                    }
                    if (meta != null) {
                        val apiDur = System.currentTimeMillis() - startMs
                        memoryCache.put(cacheKey, meta)
                        // The row's fetchDurationMs covers only this attempt, while the apiDur log
                        // value counts from the start of enrich and includes cache lookups and any
                        // earlier attempt.
                        detailMetaCacheDao.upsert(
                            DetailMetaCacheEntity(
                                cacheKey = cacheKey,
                                payloadJson = serialize(meta),
                                updatedAt = System.currentTimeMillis(),
                                mediaType = mediaType,
                                tmdbId = tmdbId,
                                language = language,
                                fetchDurationMs = System.currentTimeMillis() - attemptStartMs,
                                source = "api"
                            )
                        )
                        Timber.i(
                            "[DetailEnrich#%s] api-fetch success attempt=%d attemptDur=%dms totalDur=%dms key=%s cast=%d backdrops=%d recs=%d reviews=%d keywords=%d collection=%d",
                            traceId, attempt + 1, System.currentTimeMillis() - attemptStartMs, apiDur, cacheKey,
                            meta.cast.size, meta.backdrops.size, meta.recommendations.size, meta.reviews.size, meta.keywords.size, meta.collectionItems.size
                        )
                        return@withContext Result.success(meta)
                    } else {
                        Timber.w("[DetailEnrich#%s] api-fetch attempt=%d returned null dur=%dms key=%s", traceId, attempt + 1, System.currentTimeMillis() - attemptStartMs, cacheKey)
                    }
                } catch (e: Exception) {
                    lastError = e
                    Timber.w(e, "[DetailEnrich#%s] api-fetch attempt=%d failed dur=%dms key=%s type=%s msg=%s", traceId, attempt + 1, System.currentTimeMillis() - attemptStartMs, cacheKey, e.javaClass.simpleName, e.message ?: "")
                }
            }

            // Reached only when neither attempt returned a non-null meta.
            Timber.e(lastError, "[DetailEnrich] enrich failed after 2 attempts dur=%dms key=%s errorType=%s errorMsg=%s", System.currentTimeMillis() - startMs, cacheKey, lastError?.javaClass?.simpleName ?: "-", lastError?.message ?: "")
            Result.failure(lastError ?: Exception("Unknown error"))
        } catch (e: Exception) {
            Timber.e(e, "[DetailEnrich] enrich exception dur=%dms key=%s errorType=%s errorMsg=%s", System.currentTimeMillis() - startMs, cacheKey, e.javaClass.simpleName, e.message ?: "")
            Result.failure(e)
        }
    }

    /**
     * Builds RichDetailMeta from an already fetched movie/tv detail.
     * Memory/db caches are checked first; without a prefetched payload a full fetch is done.
     */
    suspend fun enrichFromPrefetched(
        mediaType: String,
        tmdbId: Int,
        imdbId: String?,
        language: String = "",
        movieDetail: TmdbMovieDetail? = null,
        tvDetail: TmdbTvDetail? = null
    ): Result<RichDetailMeta> = withContext(ioDispatcher) {
        val startMs = System.currentTimeMillis()
        val cacheKey = "${mediaType}_${tmdbId}_$language"
        // True only when the detail matches mediaType. For example, mediaType "tv" with only
        // movieDetail supplied gives false and leads to a full fetch.
        val hasPrefetch = (mediaType == "movie" && movieDetail != null) || (mediaType == "tv" && tvDetail != null)
        // hasPrefetch is part of the hashed text, so this traceId differs from the one enrich logs
        // for the same cacheKey.
        val traceId = Integer.toHexString("$cacheKey-$hasPrefetch".hashCode()).take(8)
        Timber.i(
            "[DetailEnrich#%s] enter source=%s mediaType=%s tmdbId=%s imdbId=%s language=%s",
            traceId,
            "prefetch",
            mediaType,
            tmdbId,
            imdbId ?: "null",
            language
        )
        try {
            // There is no forceRefresh here. A fresh, compatible cache entry is returned even when
            // the caller passed a new detail object.
            memoryCache[cacheKey]?.let { cached ->
                if (System.currentTimeMillis() - cached.fetchedAt <= memoryTtlMs && isCacheCompatible(cached)) {
                    Timber.i("[DetailEnrich#%s] memory-cache hit key=%s dur=%dms", traceId, cacheKey, System.currentTimeMillis() - startMs)
                    return@withContext Result.success(cached)
                }
            }
            detailMetaCacheDao.getByKey(cacheKey)?.let { entity ->
                if (System.currentTimeMillis() - entity.updatedAt <= dbTtlMs) {
                    val meta = deserialize(entity.payloadJson)
                        ?.takeIf { isCacheCompatible(it) }
                    if (meta != null) {
                        memoryCache.put(cacheKey, meta)
                        Timber.i("[DetailEnrich#%s] db-cache hit key=%s dur=%dms", traceId, cacheKey, System.currentTimeMillis() - startMs)
                        return@withContext Result.success(meta)
                    }
                }
            }
            if (!hasPrefetch) {
                Timber.i(
                    "[DetailEnrich#%s] prefetch missing media=%s tmdbId=%d key=%s; full-fetch",
                    traceId,
                    mediaType,
                    tmdbId,
                    cacheKey
                )
                // forceRefresh = true makes enrich skip its own cache lookup, which was already
                // done above, and clear both layers before fetching. Its Result is returned
                // unchanged.
                return@withContext enrich(
                    mediaType = mediaType,
                    tmdbId = tmdbId,
                    imdbId = imdbId,
                    language = language,
                    forceRefresh = true
                )
            }
            // hasPrefetch is true at this point, so the movie or tv branch matches according to
            // mediaType.
            val meta = when {
                mediaType == "movie" && movieDetail != null -> {
                    Timber.i("[DetailEnrich#%s] prefetch movie start tmdbId=%d", traceId, tmdbId)
                    // Only the collection list needs another request here, because the rest of the
                    // movie data comes from the prefetched detail. Unlike enrich, nothing bounds
                    // this path except this 3 s limit and the review limit.
                    val collectionItems = movieDetail.belongs_to_collection
                        ?.let { collection ->
                            try {
                                withTimeout(collectionTimeoutMs) {
                                    tmdbService.getCollection(collection.id, apiKeys(), language).parts
                                        ?.map { it.toRichRelatedItem("movie") }
                                }
                            } catch (e: TimeoutCancellationException) {
                                // This catch must stay before the CancellationException catch:
                                // TimeoutCancellationException is a subclass, and would otherwise
                                // be rethrown instead of turned into an empty list.
                                null
                            } catch (e: CancellationException) {
                                // A real cancellation is passed on rather than hidden as an empty
                                // collection.
                                throw e
                            } catch (e: Exception) {
                                null
                            }
                        }
                        ?: emptyList()
                    movieDetail.toRichDetailMeta(collectionItems)
                }
                mediaType == "tv" && tvDetail != null -> {
                    Timber.i("[DetailEnrich#%s] prefetch tv start tmdbId=%d", traceId, tmdbId)
                    tvDetail.toRichDetailMeta()
                }
                else -> {
                    Timber.w("[DetailEnrich#%s] prefetch unknown mediaType=%s tmdbId=%d key=%s", traceId, mediaType, tmdbId, cacheKey)
                    return@withContext Result.failure(Exception("No prefetched payload for $mediaType"))
                }
            }
            // The review fallback runs before caching, so the stored copy already includes any
            // reviews fetched separately.
            val reviewedMeta = meta.withReviewFallback(mediaType, tmdbId, language)
            memoryCache.put(cacheKey, reviewedMeta)
            // mediaType is taken from the converted meta, which the mappers always set to "movie"
            // or "tv".
            detailMetaCacheDao.upsert(
                DetailMetaCacheEntity(
                    cacheKey = cacheKey,
                    payloadJson = serialize(reviewedMeta),
                    updatedAt = System.currentTimeMillis(),
                    mediaType = reviewedMeta.mediaType,
                    tmdbId = tmdbId,
                    language = language,
                    fetchDurationMs = System.currentTimeMillis() - startMs,
                    source = "prefetch"
                )
            )
            Timber.i(
                "[DetailEnrich#%s] prefetch stored dur=%dms key=%s cast=%d backdrops=%d recs=%d reviews=%d keywords=%d collection=%d",
                traceId,
                System.currentTimeMillis() - startMs,
                cacheKey,
                reviewedMeta.cast.size,
                reviewedMeta.backdrops.size,
                reviewedMeta.recommendations.size,
                reviewedMeta.reviews.size,
                reviewedMeta.keywords.size,
                reviewedMeta.collectionItems.size
            )
            Result.success(reviewedMeta)
        } catch (e: Exception) {
            Timber.e(e, "[DetailEnrich#%s] prefetch failed dur=%dms key=%s type=%s msg=%s", traceId, System.currentTimeMillis() - startMs, cacheKey, e.javaClass.simpleName, e.message ?: "")
            Result.failure(e)
        }
    }

    private fun deserialize(json: String): RichDetailMeta? {
        // Gson can leave list fields null even though Kotlin declares them non-null, so each
        // payload is passed through sanitizeNullLists. Any parse or mapping error gives null,
        // which callers treat as a cache miss.
        return runCatching { gson.fromJson(json, RichDetailMeta::class.java)?.sanitizeNullLists() }.getOrNull()
    }

    private fun isCacheCompatible(meta: RichDetailMeta): Boolean {
        // Entries written at a higher parity version are accepted too; only lower versions are
        // rejected.
        return meta.detailParityVersion >= detailParityVersion
    }

    /**
     * The elvis operators look redundant on non-null types, but they replace the nulls Gson can
     * write into these fields. Without them, later .size or .isNotEmpty calls on cached data could
     * throw.
     */
    private fun RichDetailMeta.sanitizeNullLists(): RichDetailMeta {
        return copy(
            countries = countries ?: emptyList(),
            genres = genres ?: emptyList(),
            cast = cast ?: emptyList(),
            directors = directors ?: emptyList(),
            writers = writers ?: emptyList(),
            productionCompanies = productionCompanies ?: emptyList(),
            networks = networks ?: emptyList(),
            createdBy = createdBy ?: emptyList(),
            backdrops = backdrops ?: emptyList(),
            posters = posters ?: emptyList(),
            logos = logos ?: emptyList(),
            trailers = trailers ?: emptyList(),
            recommendations = recommendations ?: emptyList(),
            similar = similar ?: emptyList(),
            reviews = reviews ?: emptyList(),
            keywords = keywords ?: emptyList(),
            collectionItems = collectionItems ?: emptyList(),
            seasons = seasons ?: emptyList()
        )
    }

    private fun serialize(meta: RichDetailMeta): String = gson.toJson(meta)

    /**
     * Not cached. The request is given its own 8 s limit, only YouTube and Vimeo videos are kept,
     * and any failure, including a timeout, returns an empty list.
     */
    suspend fun fetchSeasonTrailers(tvId: Int, seasonNumber: Int, language: String = ""): List<RichTrailer> = withContext(ioDispatcher) {
        return@withContext try {
            val response = withTimeout(apiTimeoutMs) {
                tmdbService.getTvSeason(tvId = tvId, seasonNumber = seasonNumber, language = language)
            }
            (response.videos?.results ?: emptyList())
                .filter { video -> video.site == "YouTube" || video.site == "Vimeo" }
                .map { video ->
                    RichTrailer(
                        key = video.key,
                        site = video.site,
                        type = video.type,
                        name = video.name,
                        official = video.official
                    )
                }
        } catch (_: Exception) {
            emptyList()
        }
    }

    private suspend fun fetchFromTmdb(mediaType: String, tmdbId: Int, language: String): RichDetailMeta? {
        // Read once per attempt and shared by the detail and collection calls. The review fallback
        // reads it again on its own.
        val apiKey = apiKeys()
        val startMs = System.currentTimeMillis()
        // Returns null only for an unknown mediaType. Network and parse errors from the main
        // detail call propagate, so enrich counts them as a failed attempt.
        when (mediaType) {
            "movie" -> {
                Timber.i("[DetailEnrich] fetch movie start tmdbId=%d append=... lang=%s", tmdbId, language)
                val detail = tmdbService.getMovieDetails(tmdbId, apiKey, language)
                val apiDoneMs = System.currentTimeMillis()
                Timber.i(
                    "[DetailEnrich] fetch movie api-done dur=%dms (okhttp+moshi) tmdbId=%d hasCollection=%s collectionId=%s",
                    apiDoneMs - startMs,
                    tmdbId,
                    detail.belongs_to_collection != null,
                    detail.belongs_to_collection?.id
                )
                val collection = detail.belongs_to_collection
                val collectionItems: List<RichRelatedItem> = if (collection == null) {
                    emptyList()
                } else {
                    // Same pattern as in enrichFromPrefetched. A null parts list, a timeout or an
                    // error all give an empty collection, so the movie is still returned without
                    // it.
                    try {
                        withTimeout(collectionTimeoutMs) {
                            tmdbService.getCollection(collection.id, apiKey, language).parts
                                ?.map { it.toRichRelatedItem("movie") }
                        } ?: emptyList()
                    } catch (e: TimeoutCancellationException) {
                        Timber.w("[DetailEnrich] collection fetch timeout(%dms), fallback empty", collectionTimeoutMs)
                        emptyList()
                    } catch (e: CancellationException) {
                        // Rethrown so that cancelling the caller is not hidden behind an empty
                        // collection.
                        throw e
                    } catch (e: Exception) {
                        Timber.w(e, "[DetailEnrich] collection fetch failed, fallback empty")
                        emptyList()
                    }
                }
                val collectionDoneMs = System.currentTimeMillis()
                Timber.i(
                    "[DetailEnrich] fetch movie collection-done dur=%dms (from api-done) collectionSize=%d",
                    collectionDoneMs - apiDoneMs,
                    collectionItems.size
                )
                val converted = detail.toRichDetailMeta(collectionItems)
                // Reviews are filled in here, inside enrich's 8 s attempt limit, so that limit
                // also covers the review call.
                val meta = converted.withReviewFallback("movie", tmdbId, language)
                Timber.i(
                    "[DetailEnrich] fetch movie convert-done dur=%dms (toRichDetailMeta) cast=%d backdrops=%d recs=%d reviews=%d keywords=%d collection=%d",
                    System.currentTimeMillis() - collectionDoneMs,
                    meta.cast.size,
                    meta.backdrops.size,
                    meta.recommendations.size,
                    meta.reviews.size,
                    meta.keywords.size,
                    meta.collectionItems.size
                )
                return meta
            }
            "tv" -> {
                Timber.i("[DetailEnrich] fetch tv start tmdbId=%d append=... lang=%s", tmdbId, language)
                val detail = tmdbService.getTvDetails(tmdbId, apiKey, language)
                val apiDoneMs = System.currentTimeMillis()
                Timber.i(
                    "[DetailEnrich] fetch tv api-done dur=%dms (okhttp+moshi) tmdbId=%d seasons=%d cast=%d creators=%d",
                    apiDoneMs - startMs,
                    tmdbId,
                    detail.seasons?.size ?: 0,
                    detail.credits?.cast?.size ?: 0,
                    detail.created_by?.size ?: 0
                )
                val converted = detail.toRichDetailMeta()
                // TV titles skip the collection step; the only extra request is the review
                // fallback.
                val meta = converted.withReviewFallback("tv", tmdbId, language)
                Timber.i(
                    "[DetailEnrich] fetch tv convert-done dur=%dms (toRichDetailMeta) cast=%d backdrops=%d networks=%d reviews=%d keywords=%d",
                    System.currentTimeMillis() - apiDoneMs,
                    meta.cast.size,
                    meta.backdrops.size,
                    meta.networks.size,
                    meta.reviews.size,
                    meta.keywords.size
                )
                return meta
            }
            else -> {
                Timber.w("[DetailEnrich] unknown mediaType=%s", mediaType)
                return null
            }
        }
    }

    /**
     * Returns the receiver unchanged when it already has reviews, when no API key is available, or
     * when the review request fails or times out. Otherwise it returns a copy with reviews from
     * the dedicated endpoint. That list may be empty and has at most 10 entries after
     * toRichReviews.
     */
    private suspend fun RichDetailMeta.withReviewFallback(
        mediaType: String,
        tmdbId: Int,
        language: String
    ): RichDetailMeta {
        if (reviews.isNotEmpty()) {
            Timber.i(
                "[DetailEnrich] reviews append-hit mediaType=%s tmdbId=%d lang=%s count=%d",
                mediaType,
                tmdbId,
                language,
                reviews.size
            )
            return this
        }
        // A provider that throws is treated as if it returned a blank key, so the fallback is
        // skipped instead of failing the whole enrichment.
        val apiKey = runCatching { apiKeys() }.getOrDefault("")
        if (apiKey.isBlank()) {
            Timber.w("[DetailEnrich] reviews fallback skip reason=no-apikey mediaType=%s tmdbId=%d", mediaType, tmdbId)
            return this
        }
        return try {
            val fallbackReviews = withTimeout(reviewFallbackTimeoutMs) {
                // A local copy used only so the limit can be written into the log lines below.
                val timeoutMs = reviewFallbackTimeoutMs
                val startMs = System.currentTimeMillis()
                Timber.i("[DetailEnrich] reviews fallback probe mediaType=%s tmdbId=%d locale=%s timeout=%dms", mediaType, tmdbId, language, timeoutMs)
                // Any mediaType other than "movie" or "tv" gives an empty list without a network
                // call.
                val rawReviews = when (mediaType) {
                    "movie" -> tmdbService.getMovieReviews(tmdbId, apiKey, language).results
                    "tv" -> tmdbService.getTvReviews(tmdbId, apiKey, language).results
                    else -> emptyList()
                }
                // Drops reviews with a blank author or content and keeps the first 10, so
                // "converted" in the log can be lower than "raw".
                val converted = rawReviews.toRichReviews()
                Timber.i(
                    "[DetailEnrich] reviews fallback probe-done mediaType=%s tmdbId=%d raw=%d converted=%d dur=%dms timeout=%dms locale=%s",
                    mediaType,
                    tmdbId,
                    rawReviews.size,
                    converted.size,
                    System.currentTimeMillis() - startMs,
                    timeoutMs,
                    language
                )
                converted
            }
            Timber.i(
                "[DetailEnrich] reviews fallback done mediaType=%s tmdbId=%d count=%d",
                mediaType,
                tmdbId,
                fallbackReviews.size
            )
            // The result replaces the empty reviews list, even when the fallback found nothing.
            copy(reviews = fallbackReviews)
        } catch (e: TimeoutCancellationException) {
            Timber.w(
                "[DetailEnrich] reviews fallback timeout mediaType=%s tmdbId=%d timeout=%dms",
                mediaType,
                tmdbId,
                reviewFallbackTimeoutMs
            )
            // A slow review endpoint only costs the reviews; the rest of the meta is kept.
            this
        } catch (e: CancellationException) {
            // Must come after the timeout catch and before the general one, so cancelling the
            // caller still propagates.
            throw e
        } catch (e: Exception) {
            Timber.w(e, "[DetailEnrich] reviews fallback failed mediaType=%s tmdbId=%d", mediaType, tmdbId)
            this
        }
    }

    /**
     * Goes through preferredRegions in list order and takes the first release entry with a
     * non-blank certification for that region. If none matches, it uses the first result in list
     * order that has any certified entry. The region code is joined to the certification, and null
     * is returned when no region has one.
     */
    private fun TmdbReleaseDates.toContentRating(): String? {
        val preferredRegions = listOf("", "", "", "")
        for (region in preferredRegions) {
            val entry = results.firstOrNull { it.iso_3166_1 == region }
                ?.release_dates
                ?.firstOrNull { !it.certification.isNullOrBlank() }
            if (entry != null) {
                return region + "" + entry.certification
            }
        }
        val fallback = results.firstOrNull { result ->
            result.release_dates.any { !it.certification.isNullOrBlank() }
        } ?: return null
        // first cannot throw here, because the fallback result was chosen for having at least one
        // certified entry.
        val entry = fallback.release_dates.first { !it.certification.isNullOrBlank() }
        return fallback.iso_3166_1 + "" + entry.certification
    }

    /**
     * Same region order and fallback as the movie version, but each TV result carries a single
     * rating instead of a list of release entries.
     */
    private fun TmdbContentRatings.toContentRating(): String? {
        val preferredRegions = listOf("", "", "", "")
        for (region in preferredRegions) {
            val result = results.firstOrNull { it.iso_3166_1 == region && !it.rating.isNullOrBlank() }
            if (result != null) {
                return region + "" + result.rating
            }
        }
        val fallback = results.firstOrNull { !it.rating.isNullOrBlank() } ?: return null
        return fallback.iso_3166_1 + "" + fallback.rating
    }

    /**
     * Maps the brief company type; the mapper below does the same for the detail type used for TV
     * networks.
     */
    private fun List<TmdbCompany>.toRichCompaniesFromBrief(): List<RichCompany> {
        return map { company ->
            RichCompany(company.id, company.name, company.logo_path, company.origin_country)
        }
    }

    private fun List<TmdbCompanyDetail>.toRichCompaniesFromDetail(): List<RichCompany> {
        return map { company ->
            RichCompany(company.id, company.name, company.logo_path, company.origin_country)
        }
    }

    /**
     * Sets every list field to a non-null list and sets budget and revenue to null when they are
     * zero or negative. fetchedAt is stamped at conversion, so the memory TTL starts now, not when
     * the detail was downloaded.
     */
    private fun TmdbMovieDetail.toRichDetailMeta(collectionItems: List<RichRelatedItem>): RichDetailMeta {
        // Cast members without an order sort last, and the sort keeps API order among ties. Only
        // the first 30 are kept, and a missing order is stored as Int.MAX_VALUE.
        val castMembers = (credits?.cast ?: emptyList())
            .sortedBy { it.order ?: Int.MAX_VALUE }
            .take(30)
            .map { member ->
                RichCastMember(member.id, member.name, member.character, member.profile_path, member.order ?: Int.MAX_VALUE, null)
            }
        val crew = credits?.crew ?: emptyList()
        // distinctBy keeps the first crew entry for each name, so a director listed twice appears
        // once with the first entry's id and photo.
        val directorList = crew
            .filter { it.job == "Director" }
            .map { RichDirector(it.id, it.name, it.profile_path) }
            .distinctBy { it.name }
        // Everyone in the Writing department counts as a writer, whatever their job, and names are
        // deduplicated exactly as given.
        val writerList = crew
            .filter { it.department == "Writing" }
            .map { it.name }
            .distinct()
        val backdropImages = (images?.backdrops ?: emptyList()).toRichImages()
        val posterImages = (images?.posters ?: emptyList()).toRichImages()
        val logoImages = (images?.logos ?: emptyList()).toRichImages()
        // Only YouTube and Vimeo videos become trailers; other sites are dropped.
        val trailerList = (videos?.results ?: emptyList())
            .filter { it.site == "YouTube" || it.site == "Vimeo" }
            .map { RichTrailer(it.key, it.site, it.type, it.name, it.official, it.publishedAt) }
        val recommendationItems = (recommendations?.results ?: emptyList()).map { it.toRichRelatedItem("movie") }
        val similarItems = (similar?.results ?: emptyList()).map { it.toRichRelatedItem("movie") }
        val richReviews = (reviews?.results ?: emptyList()).toRichReviews()
        val richKeywords = (keywords?.keywords ?: emptyList()).toRichKeywords()
        // Null when the payload has no release_dates or no non-blank certification in any region.
        val contentRating = release_dates?.toContentRating()
        val countryNames = (production_countries ?: emptyList()).map { it.name }
        val genreNames = (genres ?: emptyList()).map { it.name }
        val companies = (production_companies ?: emptyList()).toRichCompaniesFromBrief()
        // year is parsed from releaseYear text, so a missing or non-numeric value gives null
        // rather than an error.
        return RichDetailMeta(
            detailParityVersion = detailParityVersion,
            tmdbId = id,
            mediaType = "movie",
            title = displayTitle,
            originalTitle = original_title,
            overview = overview,
            tagline = tagline,
            year = releaseYear?.toIntOrNull(),
            releaseDate = release_date,
            lastAirDate = null,
            status = status,
            contentRating = contentRating,
            runtimeMinutes = runtime,
            budget = budget?.takeIf { it > 0L },
            revenue = revenue?.takeIf { it > 0L },
            countries = countryNames,
            originalLanguage = original_language,
            genres = genreNames,
            cast = castMembers,
            directors = directorList,
            writers = writerList,
            productionCompanies = companies,
            networks = emptyList(),
            createdBy = emptyList(),
            backdrops = backdropImages,
            posters = posterImages,
            logos = logoImages,
            trailers = trailerList,
            recommendations = recommendationItems,
            similar = similarItems,
            reviews = richReviews,
            keywords = richKeywords,
            collectionItems = collectionItems,
            seasons = emptyList(),
            fetchedAt = System.currentTimeMillis()
        )
    }

    /**
     * Mirrors the movie mapper, with these differences: the first and last air dates,
     * averageRuntime, networks and creators are filled in, and budget, revenue and the collection
     * are left empty.
     */
    private fun TmdbTvDetail.toRichDetailMeta(): RichDetailMeta {
        val castMembers = (credits?.cast ?: emptyList())
            .sortedBy { it.order ?: Int.MAX_VALUE }
            .take(30)
            .map { member ->
                RichCastMember(member.id, member.name, member.character, member.profile_path, member.order ?: Int.MAX_VALUE, null)
            }
        val crew = credits?.crew ?: emptyList()
        val directorList = crew
            .filter { it.job == "Director" }
            .map { RichDirector(it.id, it.name, it.profile_path) }
            .distinctBy { it.name }
        val writerList = crew
            .filter { it.department == "Writing" }
            .map { it.name }
            .distinct()
        val backdropImages = (images?.backdrops ?: emptyList()).toRichImages()
        val posterImages = (images?.posters ?: emptyList()).toRichImages()
        val logoImages = (images?.logos ?: emptyList()).toRichImages()
        val trailerList = (videos?.results ?: emptyList())
            .filter { it.site == "YouTube" || it.site == "Vimeo" }
            .map { RichTrailer(it.key, it.site, it.type, it.name, it.official, it.publishedAt) }
        val recommendationItems = (recommendations?.results ?: emptyList()).map { it.toRichRelatedItem("tv") }
        val similarItems = (similar?.results ?: emptyList()).map { it.toRichRelatedItem("tv") }
        val richReviews = (reviews?.results ?: emptyList()).toRichReviews()
        // TV keywords come from the results field, while movie keywords come from the keywords
        // field.
        val richKeywords = (keywords?.results ?: emptyList()).toRichKeywords()
        val contentRating = content_ratings?.toContentRating()
        val countryNames = (production_countries ?: emptyList()).map { it.name }
        val genreNames = (genres ?: emptyList()).map { it.name }
        val companies = (production_companies ?: emptyList()).toRichCompaniesFromBrief()
        val networkCompanies = (networks ?: emptyList()).toRichCompaniesFromDetail()
        val creatorNames = (created_by ?: emptyList()).map { it.name }
        // Only seasons numbered above 0 are kept, and a missing episode_count becomes 0.
        val seasonBriefs = (seasons ?: emptyList())
            .filter { it.season_number > 0 }
            .map { season ->
                RichSeasonBrief(
                    season.season_number,
                    season.name,
                    season.overview,
                    season.poster_path,
                    season.air_date,
                    season.episode_count ?: 0
                )
            }
        // runtimeMinutes takes averageRuntime, because TV details have no single runtime field.
        return RichDetailMeta(
            detailParityVersion = detailParityVersion,
            tmdbId = id,
            mediaType = "tv",
            title = displayTitle,
            originalTitle = original_name,
            overview = overview,
            tagline = tagline,
            year = releaseYear?.toIntOrNull(),
            releaseDate = first_air_date,
            lastAirDate = last_air_date,
            status = status,
            contentRating = contentRating,
            runtimeMinutes = averageRuntime,
            budget = null,
            revenue = null,
            countries = countryNames,
            originalLanguage = original_language,
            genres = genreNames,
            cast = castMembers,
            directors = directorList,
            writers = writerList,
            productionCompanies = companies,
            networks = networkCompanies,
            createdBy = creatorNames,
            backdrops = backdropImages,
            posters = posterImages,
            logos = logoImages,
            trailers = trailerList,
            recommendations = recommendationItems,
            similar = similarItems,
            reviews = richReviews,
            keywords = richKeywords,
            collectionItems = emptyList(),
            seasons = seasonBriefs,
            fetchedAt = System.currentTimeMillis()
        )
    }

    /**
     * Missing vote, width, height or aspect ratio values become 0 so RichImage always holds
     * numbers.
     */
    private fun List<TmdbImage>.toRichImages(): List<RichImage> {
        return map { image ->
            RichImage(
                image.file_path,
                image.iso_639_1,
                image.vote_average ?: 0.0,
                image.width ?: 0,
                image.height ?: 0,
                image.aspect_ratio ?: 0.0
            )
        }
    }

    private fun List<TmdbKeyword>.toRichKeywords(): List<RichKeyword> {
        // Drops blank names, then deduplicates on the trimmed, lower-cased name and keeps the
        // first occurrence. It caps the list at 30 only after deduplication. Example: "Space" and
        // " space " become one keyword named "Space".
        val display = filter { it.name.isNotBlank() }
            .distinctBy { it.name.trim().lowercase() }
            .map { RichKeyword(it.id, it.name.trim()) }
            .take(30)
        Timber.d("[DetailEnrich] map keywords raw=%d display=%d", size, display.size)
        return display
    }

    /**
     * A recommendation without its own media_type takes the caller's type, "movie" or "tv",
     * depending on which mapper made the call.
     */
    private fun TmdbRecommendationItem.toRichRelatedItem(fallbackMediaType: String): RichRelatedItem {
        return RichRelatedItem(
            id,
            media_type ?: fallbackMediaType,
            displayTitle,
            poster_path,
            backdrop_path,
            overview,
            vote_average,
            displayDate,
            false
        )
    }

    private fun List<TmdbReview>.toRichReviews(): List<RichReview> {
        // The non-null assertions cannot fail, because the filter has already removed entries with
        // a null or blank author or content. A blank url becomes null, and at most 10 reviews are
        // kept after filtering.
        val display = filter { !it.author.isNullOrBlank() && !it.content.isNullOrBlank() }
            .map { review ->
                RichReview(
                    review.id,
                    review.author!!.trim(),
                    review.content!!.trim(),
                    review.url?.takeIf { it.isNotBlank() },
                    review.author_details?.rating,
                    review.created_at
                )
            }
            .take(10)
        Timber.d("[DetailEnrich] map reviews raw=%d display=%d", size, display.size)
        return display
    }
}
