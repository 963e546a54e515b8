/*
 * Serves intro, outro and recap segments for one episode, keyed by imdbId, season and episode. get
 * reads only the local cache. getOrFetch returns cached rows while they are fresh, and otherwise
 * calls IntroDbService, validates the result, replaces the cached rows and returns it. The two
 * private converters pass segment types as the strings "intro", "outro" and "recap", so they must
 * agree. Cache and network errors are logged rather than thrown, and a failed read or fetch yields
 * an empty list.
 */
package com.garretec.tv.data.repository

import com.garretec.tv.data.api.introdb.IntroDbSegment
import com.garretec.tv.data.api.introdb.IntroDbService
import com.garretec.tv.data.database.dao.SegmentDao
import com.garretec.tv.data.database.entity.SegmentEntity
import com.garretec.tv.domain.segment.SegmentType
import com.garretec.tv.domain.segment.ShowSegment
import retrofit2.HttpException
import timber.log.Timber

/**
 * Caching [SegmentRepository] backed by IntroDB.
 *
 * Segments are cached through [SegmentDao] per (imdb, season, episode) and refetched from IntroDB
 * once the newest cached entry is older than [CACHE_TTL_MS].
 */
class IntroDbSegmentRepository(
    private val introDbService: IntroDbService,
    private val segmentDao: SegmentDao,
) : SegmentRepository {

    /**
     * Cache-only lookup: it never calls IntroDB, ignores row age, and returns an empty list if the
     * read throws.
     */
    override suspend fun get(
        imdbId: String,
        season: Int,
        episode: Int,
    ): List<ShowSegment> =
        runCatching { segmentDao.get(imdbId, season, episode) }
            .getOrElse { e ->
                Timber.w(e, "[Segment] cache read failed: imdb=%s s=%d e=%d", imdbId, season, episode)
                emptyList()
            }
            .mapNotNull { it.toShowSegment() }

    override suspend fun getOrFetch(
        imdbId: String,
        season: Int,
        episode: Int,
    ): List<ShowSegment> {
        // A failed read is treated like an empty cache, so control falls through to a network
        // fetch.
        val cached = runCatching { segmentDao.get(imdbId, season, episode) }
            .getOrElse { e ->
                Timber.w(e, "[Segment] cache read failed: imdb=%s s=%d e=%d", imdbId, season, episode)
                emptyList()
            }
        // The same timestamp drives the age check and becomes updatedAt on every row written
        // below.
        val now = System.currentTimeMillis()
        if (cached.isNotEmpty()) {
            // Rows written 8 days ago give an age of about 691,200,000 ms, which is above the TTL,
            // so the episode is refetched.
            val newestAge = now - (cached.maxByOrNull { it.updatedAt }?.updatedAt ?: 0L)
            // A negative age, where updatedAt is later than now, falls outside the range and
            // counts as stale.
            if (newestAge in 0..CACHE_TTL_MS) {
                // Hours come from integer division, so an age of 90 minutes logs as 1h.
                Timber.d(
                    "[Segment] cache hit: imdb=%s s=%d e=%d age=%dh",
                    imdbId, season, episode, newestAge / 3_600_000,
                )
                return cached.mapNotNull { it.toShowSegment() }
            }

            // Stale rows stay in place until a successful fetch replaces them.
            Timber.i(
                "[Segment] cache stale: imdb=%s s=%d e=%d age=%dh, refetch",
                imdbId, season, episode, newestAge / 3_600_000,
            )
        }

        Timber.i("[Segment] fetch start: imdb=%s s=%d e=%d", imdbId, season, episode)
        // HTTP errors, other exceptions and a null body all return an empty list without touching
        // the cache, so the next call retries.
        val response = try {
            introDbService.getSegments(imdbId, season, episode)
        } catch (e: HttpException) {
            if (e.code() == 404) {
                Timber.i("[Segment] fetch 404 not found: imdb=%s s=%d e=%d", imdbId, season, episode)
            } else {
                Timber.w(e, "[Segment] fetch HTTP %d: %s", e.code(), e.message())
            }
            return emptyList()
        } catch (e: Exception) {
            Timber.w(e, "[Segment] fetch failed: %s", e.message)
            return emptyList()
        } ?: run {
            Timber.i("[Segment] fetch null body: imdb=%s s=%d e=%d", imdbId, season, episode)
            return emptyList()
        }

        // Missing or invalid segments drop out, leaving zero to three rows with at most one per
        // type.
        val entities = listOfNotNull(
            response.intro?.toSegmentEntity(imdbId, season, episode, "intro", now),
            response.outro?.toSegmentEntity(imdbId, season, episode, "outro", now),
            response.recap?.toSegmentEntity(imdbId, season, episode, "recap", now),
        )
        val introStr = response.intro?.let { "[${it.startMs}-${it.endMs}]" }
        val outroStr = response.outro?.let { "[${it.startMs}-${it.endMs}]" }
        Timber.i(
            "[Segment] fetch ok: imdb=%s intro=%s outro=%s recap=%s",
            imdbId, introStr, outroStr, response.recap != null,
        )

        // The write is best-effort: a failure is only logged, and the fetched segments are still
        // returned.
        runCatching {
            segmentDao.replaceInTransaction(imdbId, season, episode, entities)
        }.onFailure { e ->
            Timber.w(e, "[Segment] cache write failed: imdb=%s s=%d e=%d", imdbId, season, episode)
        }

        return entities.mapNotNull { it.toShowSegment() }
    }

    /**
     * CACHE_TTL_MS is 604,800,000 ms.
     */
    companion object {
        // 7 days in ms.
        private const val CACHE_TTL_MS: Long = 7L * 24 * 60 * 60 * 1000

        /**
         * An unknown segmentType or a bad range maps to null, so mapNotNull drops the row.
         */
        private fun SegmentEntity.toShowSegment(): ShowSegment? {
            val type = when (segmentType) {
                "intro" -> SegmentType.INTRO
                "outro" -> SegmentType.OUTRO
                "recap" -> SegmentType.RECAP
                else -> {
                    Timber.w("[Segment] unknown type in db: %s", segmentType)
                    return null
                }
            }
            // A range is valid only if start is at least zero and end is greater than start, so
            // [0-0] and [-5-10] are rejected.
            if (startMs >= endMs || startMs < 0) return null
            return ShowSegment(
                type = type,
                startMs = startMs,
                endMs = endMs,
                confidence = confidence,
                submissionCount = submissionCount,
            )
        }

        /**
         * Applies the same range rule before caching, so invalid IntroDB segments are never
         * stored.
         */
        private fun IntroDbSegment.toSegmentEntity(
            imdbId: String,
            season: Int,
            episode: Int,
            type: String,
            updatedAt: Long,
        ): SegmentEntity? {
            if (startMs >= endMs || startMs < 0) {
                Timber.w("[Segment] dropped invalid %s: [%d-%d]", type, startMs, endMs)
                return null
            }
            return SegmentEntity(
                imdbId = imdbId,
                season = season,
                episode = episode,
                segmentType = type,
                startMs = startMs,
                endMs = endMs,
                confidence = confidence,
                submissionCount = submissionCount,
                updatedAt = updatedAt,
            )
        }
    }
}
