/*
 * Resolves rich detail metadata for a title in three steps: the in-memory map, then the database
 * cache, then converting the TMDB detail the caller already fetched. A cached entry is used only
 * while it is within its TTL and passes isCacheCompatible. If the matching movie or TV detail is
 * missing, the call hands off to the repository's enrich instead. A freshly converted result is
 * written to memoryCache first and then upserted to the DAO.
 */
package com.garretec.mobile.data.detail

import com.garretec.mobile.ui.detail.models.RichDetailMeta
import com.garretec.tv.data.api.TmdbMovieDetail
import com.garretec.tv.data.api.TmdbTvDetail
import com.garretec.tv.data.database.entity.DetailMetaCacheEntity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import timber.log.Timber

internal suspend fun DetailEnrichmentRepository.enrichFromPrefetched(
    mediaType: String,
    tmdbId: Int,
    language: String,
    imdbId: String?,
    movieDetail: TmdbMovieDetail?,
    tvDetail: TmdbTvDetail?
): Result<RichDetailMeta?> {
    // The same key is used for L1 and L2, reads and writes alike; including language keeps
    // translations apart, for example "movie:550:en-US" versus "movie:550:fr-FR".
    val cacheKey = "$mediaType:$tmdbId:$language"
    val startedAt = System.currentTimeMillis()
    Timber.i(
        "[DetailEnrich] enrichFromPrefetched start mediaType=%s tmdbId=%d imdbId=%s lang=%s hasMovie=%s hasTv=%s",
        mediaType,
        tmdbId,
        imdbId ?: "-",
        language,
        movieDetail != null,
        tvDetail != null
    )

    // L1: in-memory cache
    memoryCache[cacheKey]?.let { cached ->
        if (System.currentTimeMillis() - cached.fetchedAt < memoryTtlMs) {
            // Integer division floors the age, so an entry 150,000 ms old logs as 2 minutes.
            val ageMin = (System.currentTimeMillis() - cached.fetchedAt) / 60_000L
            // A fresh but incompatible entry is not returned and is left in the map, and lookup
            // falls through to L2.
            if (isCacheCompatible(cached)) {
                Timber.i(
                    "[DetailEnrich] enrichFromPrefetched L1 hit key=%s age=%dm parity=%d",
                    cacheKey,
                    ageMin,
                    cached.detailParityVersion
                )
                return kotlin.Result.success(cached)
            }
            Timber.i(
                "[DetailEnrich] enrichFromPrefetched L1 stale-parity key=%s age=%dm parity=%d required=%d",
                cacheKey,
                ageMin,
                cached.detailParityVersion,
                detailParityVersion
            )
        }
    }

    // L2: database cache
    try {
        // Any exception from the DAO or inside this block is caught below, so a failed read just
        // falls through to conversion.
        detailMetaCacheDao.getByKey(cacheKey)?.let { entity ->
            if (System.currentTimeMillis() - entity.updatedAt < dbTtlMs) {
                val ageDays = (System.currentTimeMillis() - entity.updatedAt) / 86_400_000L
                Timber.i(
                    "[DetailEnrich] enrichFromPrefetched L2 hit key=%s age=%dd",
                    cacheKey,
                    ageDays
                )
                // A payload that fails to deserialize becomes null and counts as a miss.
                runCatching { deserialize(entity.payloadJson) }.getOrNull()?.let { meta ->
                    if (isCacheCompatible(meta)) {
                        // Resetting fetchedAt gives the promoted L1 entry a full memoryTtlMs
                        // window, even if the database row is days old.
                        val rewritten = meta.copy(fetchedAt = System.currentTimeMillis())
                        memoryCache[cacheKey] = rewritten
                        return kotlin.Result.success(rewritten)
                    }
                    Timber.i(
                        "[DetailEnrich] enrichFromPrefetched L2 stale-parity key=%s parity=%d required=%d",
                        cacheKey,
                        meta.detailParityVersion,
                        detailParityVersion
                    )
                }
            }
        }
    } catch (e: Exception) {
        Timber.w(e, "[DetailEnrich] enrichFromPrefetched L2 read failed")
    }

    val converted = when (mediaType) {
        "movie" -> {
            val detail = movieDetail
            if (detail == null) {
                Timber.w("[DetailEnrich] enrichFromPrefetched movieDetail is null, fallback to enrich")
                // The fallback result is returned as is, so this function writes nothing to either
                // cache on this path.
                return enrich(mediaType, tmdbId, imdbId, language)
            }
            Timber.i("[DetailEnrich] enrichFromPrefetched convert movie tmdbId=%d", tmdbId)
            // The collection lookup runs only when the movie has belongs_to_collection and is
            // bounded by collectionTimeoutMs; a timeout or error degrades to an empty list.
            val collectionItems = detail.belongs_to_collection?.let { collectionRef ->
                try {
                    withTimeout(collectionTimeoutMs) {
                        collectionItems(collectionRef, language)
                    }
                } catch (_: TimeoutCancellationException) {
                    Timber.w("[DetailEnrich] enrichFromPrefetched collection timeout(%dms)", collectionTimeoutMs)
                    emptyList()
                } catch (c: CancellationException) {
                    // Real cancellation is rethrown so the generic Exception catch below does not
                    // swallow it.
                    throw c
                } catch (e: Exception) {
                    Timber.w(e, "[DetailEnrich] enrichFromPrefetched collection failed")
                    emptyList()
                }
            } ?: emptyList()
            toRichDetailMeta(detail, collectionItems).withReviewFallback("movie", tmdbId, language)
        }

        "tv" -> {
            val detail = tvDetail
            if (detail == null) {
                Timber.w("[DetailEnrich] enrichFromPrefetched tvDetail is null, fallback to enrich")
                return enrich(mediaType, tmdbId, imdbId, language)
            }
            Timber.i("[DetailEnrich] enrichFromPrefetched convert tv tmdbId=%d", tmdbId)
            toRichDetailMeta(detail).withReviewFallback("tv", tmdbId, language)
        }

        else -> {
            Timber.w("[DetailEnrich] enrichFromPrefetched unknown mediaType=%s", mediaType)
            // An unknown mediaType yields null, which the run block below turns into a successful
            // empty result.
            null
        }
    } ?: run {
        Timber.w("[DetailEnrich] enrichFromPrefetched convert result is null")
        // A null conversion is reported as success(null), not as a failure, and nothing is cached.
        return kotlin.Result.success(null)
    }

    // The duration covers everything from start, including cache misses, the collection fetch and
    // the review fallback, and is stored as fetchDurationMs.
    val durationMs = System.currentTimeMillis() - startedAt
    Timber.i(
        "[DetailEnrich] enrichFromPrefetched ok dur=%dms cast=%d trailers=%d backdrops=%d posters=%d logos=%d recs=%d similar=%d reviews=%d keywords=%d collection=%d",
        durationMs,
        converted.cast.size,
        converted.trailers.size,
        converted.backdrops.size,
        converted.posters.size,
        converted.logos.size,
        converted.recommendations.size,
        converted.similar.size,
        converted.reviews.size,
        converted.keywords.size,
        converted.collectionItems.size
    )

    // L1 is written before the upsert, so memory holds the result even if the database write
    // fails.
    memoryCache[cacheKey] = converted
    try {
        val row = detailMetaCacheDao.upsert(
            DetailMetaCacheEntity(
                cacheKey = cacheKey,
                mediaType = mediaType,
                tmdbId = tmdbId,
                language = language,
                payloadJson = serialize(converted),
                updatedAt = System.currentTimeMillis(),
                fetchDurationMs = durationMs,
                source = "tmdb_prefetched"
            )
        )
        Timber.i("[DetailEnrich] enrichFromPrefetched cache write L1 size=%d L2 rowId=%d", memoryCache.size, row)
    } catch (e: Exception) {
        // A failed L2 write only logs, and the converted result is still returned.
        Timber.w(e, "[DetailEnrich] enrichFromPrefetched L2 write failed (ignored)")
    }

    Timber.i("[DetailEnrich] enrichFromPrefetched end")
    return kotlin.Result.success(converted)
}
