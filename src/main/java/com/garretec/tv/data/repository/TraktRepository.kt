/*
 * Looks up Trakt ratings for a media item and stores them through MediaDao. fetchAndUpdateRatings
 * runs fetchRatings and then saveRatingsToDb. fetchRatings builds a cache key, answers from an
 * in-memory cache while the entry is fresh, and otherwise queues requests for the same key behind
 * a per-key Mutex before calling fetchRatingsFromNetwork. The network step walks the client ids,
 * trying a tmdb search and then an imdb ratings lookup, and moves to the next id only on a
 * RetryableKeyException. Both maps are shared by all callers of one instance, and null results are
 * cached for a shorter time than rated ones.
 */
package com.garretec.tv.data.repository

import timber.log.Timber
import com.garretec.tv.data.api.TraktRatingResult
import com.garretec.tv.data.api.TraktService
import com.garretec.tv.data.database.dao.MediaDao
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.ConcurrentHashMap

class TraktRepository(
    private val traktService: TraktService,
    private val traktClientIdsProvider: () -> List<String>,
    private val mediaDao: MediaDao,
) {
    /**
     * Holds one Mutex per cache key while requests for that key are in progress, so only one
     * network fetch runs per key at a time.
     */
    private val requestLocks = ConcurrentHashMap<String, Mutex>()
    /**
     * Cache key to the last fetch outcome with its time. A null result is stored as well, so
     * repeated misses are not refetched until MEMORY_EMPTY_TTL_MS has passed.
     */
    private val memoryCache = ConcurrentHashMap<String, CachedRating>()

    /**
     * Calls the provider on every use, so changed ids take effect at once. Ids are trimmed, blank
     * ones are dropped, and duplicates are removed, so the order of first appearance is the order
     * in which keys are tried.
     */
    private fun getClientIds(): List<String> = traktClientIdsProvider()
        .map { it.trim() }
        .filter { it.isNotBlank() }
        .distinct()

    /**
     * Fetch Trakt ratings and update DB.
     *
     * Lookup priority: tmdbId (non-episode) > imdbId
     * - a null tmdbId result falls back to imdbId
     * - episode type only tries imdbId
     * - both tmdbId and imdbId are invalid → skip network request
     *
     * A valid result (rating > 0) stores rating, votes and SyncDate; any other result only updates SyncDate.
     */
    suspend fun fetchAndUpdateRatings(
        localPath: String,
        sourceId: String,
        tmdbId: Int?,
        imdbId: String?,
        mediaType: String,
    ) {
        // The save runs even when the result is null. In that case saveRatingsToDb records only
        // the sync time, so a failed lookup still sets the date that shouldRefreshTrakt measures
        // against.
        withContext(Dispatchers.IO) {
            val result = fetchRatings(tmdbId, imdbId, mediaType)
            saveRatingsToDb(localPath, sourceId, result)
        }
    }

    /** Maps the local media type to the Trakt API type. */
    private fun mapMediaType(mediaType: String): String? = when (mediaType.lowercase()) {
        "movie" -> "movie"
        "series", "episode", "" -> "show"
        else -> null  // other types are rejected
    }

    /** cacheKey assembly: API type plus tmdbId (non-episode), else imdbId; null if neither is available */
    private fun buildCacheKey(
        tmdbId: Int?,
        imdbId: String?,
        mediaType: String,
    ): String? {
        // An unsupported media type yields no key, and fetchRatings then returns before any cache
        // or network access.
        val apiType = mapMediaType(mediaType) ?: return null
        // Same tmdb rule as fetchRatingsFromNetwork, so the key names the id that the network step
        // tries first. For example, a movie with tmdbId 550 is keyed by "movie" and 550 even when
        // an imdb id is also given.
        if (tmdbId != null && tmdbId > 0 && mediaType.lowercase() != "episode") {
            return apiType + "" + tmdbId
        }
        if (!imdbId.isNullOrBlank()) {
            // Invalid imdb ids still get a key from their trimmed, lowercased form
            val normalizedImdb = normalizeImdbId(imdbId) ?: imdbId.trim().lowercase()
            return apiType + "" + normalizedImdb
        }
        return null
    }

    /** Returns the valid form of an imdb id, adding the "tt" prefix where needed, or null if the format is invalid. */
    private fun normalizeImdbId(imdbId: String): String? {
        // Trimming first lets ids with surrounding spaces match the same patterns as bare ones.
        val trimmed = imdbId.trim()
        return trimmed.takeIf { it.matches(Regex("", RegexOption.IGNORE_CASE)) }
            ?: "tt$trimmed".takeIf { trimmed.matches(Regex("")) }
    }

    /**
     * Whether the Trakt rating needs a refresh:
     * - no sync record → must refresh
     * - rating > 0 → TTL 30 days
     * - otherwise → TTL 1 day
     */
    fun shouldRefreshTrakt(lastSyncDate: Long?, traktRating: Float? = null): Boolean {
        // With no stored sync date, the item has never been looked up, so a refresh is always due.
        if (lastSyncDate == null) return true
        val now = System.currentTimeMillis()
        // The two limits are 30 days and 1 day in milliseconds. For example, with a sync two days
        // ago and a null rating, the age of 172,800,000 ms is greater than 86,400,000 ms, so the
        // result is true. With rating 7.5, the 30-day limit applies instead, so the result is
        // false.
        val traktMaxAge = if (traktRating != null && traktRating > 0f) {
            2_592_000_000L
        } else {
            86_400_000L
        }
        return (now - lastSyncDate) > traktMaxAge
    }

    /**
     * Single entry to fetch Trakt ratings. Returns rating and votes, or null
     * (key missing / no id / invalid / network failure).
     * Concurrent requests for the same key are serialized by a Mutex and served from the memory cache.
     */
    suspend fun fetchRatings(tmdbId: Int?, imdbId: String?, mediaType: String): TraktRatingResult? {
        val cacheKey = buildCacheKey(tmdbId, imdbId, mediaType)
        if (cacheKey == null) {
            Timber.w("[Trakt] No tmdbId/imdbId available for mediaType=%s, skip", mediaType)
            return null
        }
        // This first check is made without locking, so cache hits never wait behind a fetch that
        // is in progress for the same key.
        getFreshMemoryCache(cacheKey)?.let { cached ->
            Timber.d(
                "[Trakt] memory cache hit key=%s rating=%s votes=%s",
                cacheKey, cached.result?.rating, cached.result?.votes,
            )
            return cached.result
        }
        // getOrPut on a ConcurrentHashMap can run the lambda more than once under contention, but
        // only one Mutex ends up stored for the key.
        val lock = requestLocks.getOrPut(cacheKey) { Mutex() }
        val result = lock.withLock {
            // This is checked again after the lock is acquired. A caller that waited behind
            // another fetch for the same key then reuses the cached result instead of making a
            // second request.
            getFreshMemoryCache(cacheKey)?.let { cached ->
                Timber.d(
                    "[Trakt] memory cache hit after wait key=%s rating=%s votes=%s",
                    cacheKey, cached.result?.rating, cached.result?.votes,
                )
                return@withLock cached.result
            }

            val fetched = fetchRatingsFromNetwork(tmdbId, imdbId, mediaType)
            // The outcome is stored even when fetched is null, which throttles repeated lookups
            // for ids that have no rating.
            memoryCache[cacheKey] = CachedRating(result = fetched, cachedAt = System.currentTimeMillis())
            fetched
        }
        // The two-argument remove drops the key only while it still maps to this same Mutex. If
        // another caller is holding the lock, the entry stays in the map.
        if (!lock.isLocked) {
            requestLocks.remove(cacheKey, lock)
        }
        return result
    }

    private suspend fun fetchRatingsFromNetwork(
        tmdbId: Int?,
        imdbId: String?,
        mediaType: String,
    ): TraktRatingResult? = withContext(Dispatchers.IO) {
        val clientIds = getClientIds()
        if (clientIds.isEmpty()) {
            Timber.w("[Trakt] Client ID missing (RuntimeApiKeys PROVIDER_TRAKT not delivered), skip")
            return@withContext null
        }

        // Priority 1: tmdb_id search (skipped for episodes)
        // Priority 2: imdb_id ratings
        // A retryable key failure moves on to the next client id
        val traktType = mapMediaType(mediaType)
        // mapMediaType is applied again here because this method can be reached only through
        // fetchRatings, which has already rejected a null key. The check still guards against an
        // unsupported type.
        if (traktType == null) {
            Timber.w("[Trakt] Unsupported mediaType=%s, skip", mediaType)
            return@withContext null
        }
        val isEpisode = mediaType.lowercase() == "episode"
        // Each client id runs the whole tmdb-then-imdb sequence. Any ordinary outcome, whether a
        // hit or a miss, returns at once. Only a RetryableKeyException moves the loop to the next
        // id.
        for ((keyIndex, clientId) in clientIds.withIndex()) {
            try {
                if (tmdbId != null && tmdbId > 0 && !isEpisode) {
                    // withTimeoutOrNull turns only the timeout into null. A RetryableKeyException
                    // thrown by fetchByTmdb still propagates to the catch below and skips the imdb
                    // step for this id.
                    val result = withTimeoutOrNull(TMDB_SEARCH_TIMEOUT_MS) {
                        fetchByTmdb(clientId, tmdbId, traktType)
                    }
                    if (result != null) {
                        Timber.i(
                            "[Trakt] Fetched via tmdb_id=%d type=%s keyIndex=%d -> %s",
                            tmdbId, traktType, keyIndex, result,
                        )
                        return@withContext result
                    }
                    Timber.w(
                        "[Trakt] tmdb_id=%d search timeout/failed/empty, fallback to imdb_id",
                        tmdbId,
                    )
                } else if (isEpisode) {
                    Timber.d("[Trakt] episode type, skip tmdb search, go to imdb fallback directly")
                }

                if (!imdbId.isNullOrBlank()) {
                    val result = fetchByImdb(clientId, imdbId, traktType)
                    if (result != null) {
                        Timber.i(
                            "[Trakt] Fetched via imdb_id=%s type=%s keyIndex=%d -> %s",
                            imdbId, traktType, keyIndex, result,
                        )
                        return@withContext result
                    }
                    Timber.w("[Trakt] imdb_id=%s ratings query failed", imdbId)
                }

                Timber.w(
                    "[Trakt] No ratings fetched tmdbId=%s imdbId=%s type=%s",
                    tmdbId, imdbId, traktType,
                )
                // A miss that was not caused by the key is final: the remaining client ids are not
                // tried, because they would query the same ids.
                return@withContext null
            } catch (e: RetryableKeyException) {
                Timber.w(
                    e,
                    "[Trakt] retryable key failure keyIndex=%d hasNext=%s",
                    keyIndex,
                    keyIndex < clientIds.lastIndex,
                )
                // For example, with ids [A, B], a 429 on A gives keyIndex 0, which is less than
                // lastIndex 1, so the loop continues with B. A retryable failure on B returns
                // null.
                if (keyIndex == clientIds.lastIndex) return@withContext null
            }
        }
        // The loop never ends without returning while the list is non-empty, so this line only
        // supplies the block's value.
        null
    }

    private suspend fun fetchByImdb(clientId: String, imdbId: String, traktType: String): TraktRatingResult? {
        // An imdb id in an invalid format is rejected here without a network call, even though
        // buildCacheKey still created a key for it.
        val imdbBare = normalizeImdbId(imdbId)
            ?: run {
                Timber.w("[Trakt] imdb_id=%s invalid format, skip", imdbId)
                return null
            }
        return try {
            val response = if (traktType == "movie") {
                traktService.getMovieRatingsByImdb(imdbBare, apiKey = clientId)
            } else {
                traktService.getShowRatingsByImdb(imdbBare, apiKey = clientId)
            }
            if (response.isSuccessful) {
                // A successful response with no body counts as no result and does not try the next
                // key.
                val body = response.body() ?: return null
                val rating = body.rating
                // A missing or non-positive rating, or too few votes, counts as no result
                if (rating != null && rating > 0f) {
                    // Missing votes count as 0, so they fall below MIN_VOTES (5) and the rating is
                    // discarded. For example, a rating of 8.2 with 3 votes returns null.
                    val votes = body.votes ?: 0
                    if (votes < MIN_VOTES) {
                        Timber.w(
                            "[Trakt] ratings imdb_id=%s ignored low vote rating=%s votes=%s",
                            imdbBare,
                            body.rating,
                            body.votes,
                        )
                        return null
                    }
                    TraktRatingResult(rating = body.rating, votes = body.votes)
                } else {
                    Timber.w("[Trakt] ratings imdb_id=%s no rating/votes=0", imdbBare)
                    null
                }
            } else {
                Timber.w(
                    "[Trakt] ratings imdb_id=%s type=%s HTTP %d: %s",
                    imdbBare, traktType, response.code(), response.message(),
                )
                // Only HTTP status codes that isRetryableKeyFailure accepts escalate to the next
                // client id. Other errors, such as 404, produce a plain null.
                if (response.code().isRetryableKeyFailure()) {
                    throw RetryableKeyException("ratings HTTP ${response.code()}")
                }
                null
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: RetryableKeyException) {
            throw e
        } catch (e: Exception) {
            Timber.w(e, "[Trakt] ratings imdb_id=%s request failed", imdbBare)
            null
        }
    }

    /** Thrown when a client id is rejected or rate limited, so the next client id is tried. */
    private class RetryableKeyException(message: String) : Exception(message)

    /**
     * The accepted codes are 401, 403, 429 and every status from 500 upward.
     */
    private fun Int.isRetryableKeyFailure(): Boolean =
        this == 401 || this == 403 || this == 429 || this >= 500

    /**
     * result may be null. The cache uses the presence of a rating to choose between the two memory
     * TTLs.
     */
    private data class CachedRating(
        val result: TraktRatingResult?,
        val cachedAt: Long,
    )

    private suspend fun fetchByTmdb(clientId: String, tmdbId: Int, traktType: String): TraktRatingResult? {
        return try {
            val response = traktService.searchByTmdb(
                tmdbId = tmdbId,
                type = traktType,
                apiKey = clientId,
            )
            if (response.isSuccessful) {
                val items = response.body()
                // A null or empty result list means no match for the tmdb id. The caller then
                // falls back to the imdb lookup.
                if (!items.isNullOrEmpty()) {
                    // Uses the first search item: its movie, else its show
                    val item = items.first().movie ?: items.first().show
                    val responseRating = item?.rating
                    // A rating of zero or below is treated the same as a missing one.
                    if (item != null && responseRating != null && responseRating > 0f) {
                        val votes = item.votes ?: 0
                        if (votes < MIN_VOTES) {
                            Timber.w(
                                "[Trakt] search tmdb_id=%d ignored low vote rating=%s votes=%s",
                                tmdbId,
                                responseRating,
                                item.votes,
                            )
                            return null
                        }
                        TraktRatingResult(rating = responseRating, votes = item.votes)
                    } else {
                        Timber.w("[Trakt] search tmdb_id=%d no rating field", tmdbId)
                        null
                    }
                } else {
                    Timber.w("[Trakt] search tmdb_id=%d empty body", tmdbId)
                    null
                }
            } else {
                Timber.w(
                    "[Trakt] search tmdb_id=%d HTTP %d: %s",
                    tmdbId, response.code(), response.message(),
                )
                if (response.code().isRetryableKeyFailure()) {
                    throw RetryableKeyException("${response.code()}")
                }
                null
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: RetryableKeyException) {
            throw e
        } catch (e: Exception) {
            Timber.w(e, "[Trakt] search tmdb_id=%d request failed", tmdbId)
            null
        }
    }

    private fun getFreshMemoryCache(cacheKey: String): CachedRating? {
        val cached = memoryCache[cacheKey] ?: return null
        val now = System.currentTimeMillis()
        val ageMs = now - cached.cachedAt
        // For example, an entry with a null result cached 10 minutes ago has an age of 600,000 ms,
        // which is greater than the 300,000 ms limit, so it is evicted. A rated entry of the same
        // age is still within its 1,800,000 ms limit.
        val effectiveTtlMs = when {
            cached.result?.rating != null -> MEMORY_SUCCESS_TTL_MS
            else -> MEMORY_EMPTY_TTL_MS
        }
        return if (ageMs <= effectiveTtlMs) {
            cached
        } else {
            // The entry is removed only if the key still holds an equal entry, so a newer result
            // written concurrently by another caller is not discarded.
            memoryCache.remove(cacheKey, cached)
            null
        }
    }

    /** Always updates SyncDate; the rating and votes are only written for a valid result. */
    suspend fun saveRatingsToDb(
        localPath: String,
        sourceId: String,
        result: TraktRatingResult?,
    ) {
        withContext(Dispatchers.IO) {
            val now = System.currentTimeMillis()
            val rating = result?.rating
            val votes = result?.votes
            // A zero or negative rating is treated like a missing one, which matches the
            // positive-rating checks in both fetch methods.
            if (rating == null || rating <= 0f) {
                // Empty result: only SyncDate is set to now, the stored rating is kept
                mediaDao.updateTraktSyncDate(localPath, sourceId, now)
                Timber.w(
                    "[Trakt] DB saved (backoff) path=%s sourceId=%s result=%s syncDate=%d ttl=1d rating_preserved=true",
                    localPath, sourceId, result, now,
                )
            } else {
                // The same timestamp is written as the sync date, so the rating and its sync time
                // always come from one save.
                mediaDao.updateTraktRating(localPath, sourceId, rating.toFloat(), votes, now)
                Timber.i(
                    "[Trakt] DB saved (success) path=%s sourceId=%s rating=%s votes=%s syncDate=%d ttl=30d",
                    localPath, sourceId, rating, votes, now,
                )
            }
        }
    }

    /**
     * The limits are a 3.5-second tmdb search timeout, a minimum of 5 votes, and memory lifetimes
     * of 30 minutes for rated results and 5 minutes for empty ones.
     */
    companion object {
        private const val TMDB_SEARCH_TIMEOUT_MS = 3_500L
        private const val MIN_VOTES = 5
        private const val MEMORY_SUCCESS_TTL_MS = 30L * 60L * 1000L
        private const val MEMORY_EMPTY_TTL_MS = 5L * 60L * 1000L
    }

    /** Whether there is a valid Trakt Key (for UI hint) */
    fun hasApiKey(): Boolean = getClientIds().isNotEmpty()
}
