/*
 * Resolves detail metadata for one title by trying an in-memory map, then a database row, then a
 * TMDB fetch, and returns it wrapped in a Result. Both caches share one key built from media type,
 * TMDB id and language. A cached entry is used only if it is younger than its tier's TTL and
 * passes the repository's parity check. forceRefresh skips both cache reads. A successful fetch is
 * written to memory and upserted to the database, then expired rows are purged.
 */
package com.garretec.mobile.data.detail

import com.garretec.mobile.ui.detail.models.RichDetailMeta
import com.garretec.tv.data.database.entity.DetailMetaCacheEntity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import timber.log.Timber

/**
 * Resolves rich detail metadata through the memory cache (L1), the database cache (L2)
 * and finally a TMDB fetch, writing fresh results back to both caches.
 */
class EnrichCall(
    private val tmdbId: Int?,
    private val imdbId: String?,
    private val mediaType: String,
    private val language: String,
    private val forceRefresh: Boolean,
    private val repository: DetailEnrichmentRepository,
) {
    suspend operator fun invoke(): Result<RichDetailMeta?> {
            val startMs = System.currentTimeMillis()
            // Without a TMDB id there is nothing to look up, so the result is success with null
            // rather than a failure.
            val normalizedTmdbId = tmdbId ?: run {
                Timber.i("[DetailEnrich] skip reason=no-tmdbId imdbId=%s", imdbId)
                return Result.success(null)
            }
            // For example, mediaType "movie", id 550 and language "en" give "movie:550:en". The
            // memory map and the database table both use this key.
            val cacheKey = "$mediaType:$normalizedTmdbId:$language"
            Timber.i("[DetailEnrich] start mediaType=%s tmdbId=%d imdbId=%s lang=%s forceRefresh=%s",
                mediaType, normalizedTmdbId, imdbId ?: "-", language, forceRefresh)

            if (!forceRefresh) {
                val hit = repository.memoryCache[cacheKey]
                // The age is measured from fetchedAt against memoryTtlMs. A fresh entry with an
                // older parity version is not returned and falls through to L2 and the fetch.
                if (hit != null && System.currentTimeMillis() - hit.fetchedAt < repository.memoryTtlMs) {
                    val ageMin = (System.currentTimeMillis() - hit.fetchedAt) / 60_000
                    if (repository.isCacheCompatible(hit)) {
                        Timber.i("[DetailEnrich] cache L1 hit key=%s age=%dm parity=%d", cacheKey, ageMin, hit.detailParityVersion)
                        return Result.success(hit)
                    }
                    Timber.i("[DetailEnrich] cache L1 stale-parity key=%s age=%dm parity=%d required=%d; refresh for reviews/keywords", cacheKey, ageMin, hit.detailParityVersion, repository.detailParityVersion)
                }
                if (hit != null) {
                    Timber.i("[DetailEnrich] cache L1 expired key=%s", cacheKey)
                } else {
                    Timber.i("[DetailEnrich] cache L1 miss; try L2")
                }

                try {
                    // Any exception from this DAO read is caught below and logged, so a broken
                    // database only sends the call on to the network fetch.
                    val cached = repository.detailMetaCacheDao.getByKey(cacheKey)
                    if (cached != null && System.currentTimeMillis() - cached.updatedAt < repository.dbTtlMs) {
                        // 24*3600*1000L is 86,400,000 ms, so an entry updated 2.5 days ago logs as
                        // 2d.
                        val ageDays = (System.currentTimeMillis() - cached.updatedAt) / (24*3600*1000L)
                        Timber.i("[DetailEnrich] cache L2 hit key=%s age=%dd dur=%dms", cacheKey, ageDays, cached.fetchDurationMs)
                        // A payload that cannot be parsed becomes null instead of throwing, and
                        // the code falls through to a fresh fetch.
                        val deserialized = runCatching { repository.deserialize(cached.payloadJson) }.getOrNull()
                        if (deserialized != null) {
                            if (!repository.isCacheCompatible(deserialized)) {
                                Timber.i("[DetailEnrich] cache L2 stale-parity key=%s parity=%d required=%d; refresh for reviews/keywords", cacheKey, deserialized.detailParityVersion, repository.detailParityVersion)
                            } else {
                                // Promote to L1 with a fresh timestamp so the memory TTL starts now.
                                val fresh = deserialized.copy(fetchedAt = System.currentTimeMillis())
                                repository.memoryCache[cacheKey] = fresh
                                return Result.success(fresh)
                            }
                        } else {
                            Timber.w("[DetailEnrich] cache L2 deserialize failed, fallback to fetch")
                        }
                    } else if (cached != null) {
                        Timber.i("[DetailEnrich] cache L2 expired key=%s", cacheKey)
                    } else {
                        Timber.i("[DetailEnrich] cache L2 miss")
                    }
                } catch (e: Exception) {
                    Timber.w(e, "[DetailEnrich] cache L2 read failed, fallback to fetch")
                }
            }

            val meta = try {
                // Runs the fetch under apiTimeoutMs. If the limit is reached, the fetch is
                // cancelled and the caches are left untouched.
                withTimeout(repository.apiTimeoutMs) { repository.fetchFromTmdb(mediaType, normalizedTmdbId, language) }
            } catch (e: TimeoutCancellationException) {
                Timber.e("[DetailEnrich] fail stage=fetch reason=Timeout api=%s/%d dur=%dms", mediaType, normalizedTmdbId, repository.apiTimeoutMs)
                return Result.failure(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.e(e, "[DetailEnrich] fail stage=fetch reason=%s api=%s/%d", e.javaClass.simpleName, mediaType, normalizedTmdbId)
                return Result.failure(e)
            }

            // Measured from the start of the call, so this duration also includes any cache
            // lookups that missed.
            val durT = System.currentTimeMillis() - startMs
            Timber.i("[DetailEnrich] fetch ok dur=%dms cast=%d trailers=%d backdrops=%d posters=%d logos=%d recs=%d similar=%d reviews=%d keywords=%d collection=%d",
                durT, meta.cast.size, meta.trailers.size, meta.backdrops.size, meta.posters.size, meta.logos.size,
                meta.recommendations.size, meta.similar.size, meta.reviews.size, meta.keywords.size, meta.collectionItems.size)
            meta.contentRating?.let { Timber.i("[DetailEnrich] contentRating resolved value=%s", it) }

            // Memory is written before the database, so later calls can hit L1 even if the L2
            // write below fails.
            repository.memoryCache[cacheKey] = meta
            try {
                val rowId = repository.detailMetaCacheDao.upsert(
                    DetailMetaCacheEntity(
                        cacheKey = cacheKey,
                        mediaType = mediaType,
                        tmdbId = normalizedTmdbId,
                        language = language,
                        payloadJson = repository.serialize(meta),
                        updatedAt = System.currentTimeMillis(),
                        fetchDurationMs = durT,
                        source = "tmdb",
                    )
                )
                Timber.i("[DetailEnrich] cache write L1 size=%d L2 rowId=%d", repository.memoryCache.size, rowId)
            } catch (e: Exception) {
                Timber.w(e, "[DetailEnrich] cache L2 write failed (ignored)")
            }
            // The purge runs only after a successful fetch and removes rows older than dbTtlMs. A
            // failure here is logged and does not affect the returned result.
            try {
                val cutoff = System.currentTimeMillis() - repository.dbTtlMs
                val deleted = repository.detailMetaCacheDao.deleteExpired(cutoff)
                if (deleted > 0) Timber.i("[DetailEnrich] cache cleanup deleted=%d expired rows", deleted)
            } catch (e: Exception) {
                Timber.w(e, "[DetailEnrich] cache cleanup failed (ignored)")
            }

            Timber.i("[DetailEnrich] end")
            return Result.success(meta)
    }
}
