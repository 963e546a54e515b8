/*
 * Fills in missing poster URLs for curated lists and their detail pages by looking up TMDB movie
 * or TV details for each item. The public methods start one coroutine per item or list, and each
 * one calls fetchPosterUrl. That method first checks a process-wide memory cache, then waits for
 * one of six shared semaphore permits before making a network call. Detail pages are matched by
 * item rank, and summaries by the id from stableMdbListId. Results are merged back so that order
 * and untouched entries stay the same.
 */
package com.garretec.mobile.domain.discover

import com.garretec.mobile.data.mdblist.MdbListCuratedRootDto
import com.garretec.mobile.ui.discover.models.MdbListSummaryUiModel
import com.garretec.mobile.ui.discover.models.MediaCategory
import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.util.ApiKeys
import com.garretec.tv.util.LanguageManager
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import timber.log.Timber

class MdbListPosterHydrator(
    private val tmdbService: TmdbService
) {
    suspend fun hydrateDetailPage(
        page: MdbListDetailPage,
        maxItems: Int = DETAIL_INITIAL_POSTER_LIMIT
    ): MdbListDetailPage {
        // Only the first maxItems items are picked, and the set collapses repeated ranks; with ten
        // items and the default of six, ranks of items 0 to 5 are hydrated.
        val ranks = page.items.take(maxItems).map { it.rank }.toSet()
        return hydrateDetailRanks(page, ranks, logContext = "detailInitial")
    }

    suspend fun hydrateDetailRanks(
        page: MdbListDetailPage,
        ranks: Set<Int>,
        logContext: String = "detailVisible"
    ): MdbListDetailPage = coroutineScope {
        val startedAt = System.currentTimeMillis()
        val beforeCount = page.items.count { !it.posterUrl.isNullOrBlank() }
        val toHydrate = page.items.filter { it.rank in ranks }
        val hydratedByRank = toHydrate.map { item ->
            async {
                // Items that already have a non-blank poster are kept as they are, with no lookup.
                if (!item.posterUrl.isNullOrBlank()) {
                    item.rank to item
                } else {
                    // An item with no tmdbId gets a null posterUrl, so a blank string is replaced
                    // by null.
                    val posterUrl = item.tmdbId?.let { tmdbId ->
                        fetchPosterUrl(
                            MdbListPosterCandidate(tmdbId, item.mediaType),
                            "detail:${page.list.id}:${item.rank}"
                        )
                    }
                    item.rank to item.copy(posterUrl = posterUrl)
                }
            }
        }.awaitAll().toMap()
        // Items outside the requested ranks keep their original value and position.
        val items = page.items.map { item -> hydratedByRank[item.rank] ?: item }
        Timber.tag("Discover.MdbList")
        Timber.i(
            "[MdbList][PosterHydrate] detail DONE context=%s listId=%d itemCount=%d checked=%d posterCountBefore=%d posterCountAfter=%d costMs=%d",
            logContext,
            page.list.id,
            page.items.size,
            toHydrate.size,
            beforeCount,
            items.count { !it.posterUrl.isNullOrBlank() },
            System.currentTimeMillis() - startedAt
        )
        // Both the nested list and the page's own item list get the same merged items, so the two
        // stay in step.
        page.copy(list = page.list.copy(items = items), items = items)
    }

    suspend fun hydrateSummaries(
        root: MdbListCuratedRootDto,
        summaries: List<MdbListSummaryUiModel>,
        maxLists: Int = SUMMARY_SYNC_LIST_LIMIT
    ): List<MdbListSummaryUiModel> = coroutineScope {
        val startedAt = System.currentTimeMillis()
        val candidatesByListId = root.toPosterCandidateLookup()
        val result = summaries.mapIndexed { index, summary ->
            async {
                // Only summaries in the first maxLists positions that have no posters yet are
                // fetched; with the default of three, index 3 and later are returned unchanged.
                if (summary.posterUrls.isEmpty() && index < maxLists) {
                    hydrateSummary(summary, candidatesByListId[summary.id].orEmpty())
                } else {
                    summary
                }
            }
        }.awaitAll()
        Timber.tag("Discover.MdbList")
        Timber.i(
            "[MdbList][PosterHydrate] summary DONE lists=%d hydratedLists=%d skippedLists=%d candidates=%d posterCountBefore=%d posterCountAfter=%d costMs=%d",
            summaries.size,
            minOf(summaries.size, maxLists),
            maxOf(0, summaries.size - maxLists),
            candidatesByListId.values.take(maxLists).sumOf { it.size },
            summaries.sumOf { it.posterUrls.size },
            result.sumOf { it.posterUrls.size },
            System.currentTimeMillis() - startedAt
        )
        result
    }

    suspend fun hydrateSummaryIds(
        root: MdbListCuratedRootDto,
        summaries: List<MdbListSummaryUiModel>,
        listIds: Set<Int>
    ): List<MdbListSummaryUiModel> {
        // An empty request returns the input at once, without building the candidate lookup.
        if (listIds.isEmpty()) return summaries
        return coroutineScope {
            val startedAt = System.currentTimeMillis()
            val candidatesByListId = root.toPosterCandidateLookup()
            // Requested lists that already have posters are skipped, so a list is fetched only
            // while its posters are empty.
            val hydratedById = summaries
                .filter { it.id in listIds && it.posterUrls.isEmpty() }
                .map { summary ->
                    async {
                        summary.id to hydrateSummary(summary, candidatesByListId[summary.id].orEmpty())
                    }
                }
                .awaitAll()
                .toMap()
            val result = summaries.map { summary ->
                hydratedById[summary.id] ?: summary
            }
            Timber.tag("Discover.MdbList")
            Timber.i(
                "[MdbList][PosterHydrate] summary visible DONE requested=%d hydrated=%d posterCountBefore=%d posterCountAfter=%d costMs=%d",
                listIds.size,
                hydratedById.size,
                summaries.sumOf { it.posterUrls.size },
                result.sumOf { it.posterUrls.size },
                System.currentTimeMillis() - startedAt
            )
            result
        }
    }

    private suspend fun hydrateSummary(
        summary: MdbListSummaryUiModel,
        candidates: List<MdbListPosterCandidate>
    ): MdbListSummaryUiModel = coroutineScope {
        // Candidates are fetched concurrently. Misses are dropped and duplicate URLs removed, then
        // at most six are kept in candidate order.
        val posters = candidates.map { candidate ->
            async {
                fetchPosterUrl(candidate, "summary:${summary.id}")
            }
        }.awaitAll().filterNotNull().distinct().take(SUMMARY_POSTER_LIMIT)

        summary.copy(posterUrls = posters)
    }

    private suspend fun fetchPosterUrl(
        candidate: MdbListPosterCandidate,
        context: String
    ): String? {
        // The key joins media type and id, so a movie and a TV show with the same TMDB id are
        // cached apart.
        val key = candidate.cacheKey
        // This fast path returns a cached URL without waiting for a semaphore permit.
        posterMemoryCache[key]?.let { cached ->
            Timber.tag("Discover.MdbList")
            Timber.d(
                "[MdbList][PosterHydrate] cache HIT tmdbId=%d mediaType=%s context=%s",
                candidate.tmdbId,
                candidate.mediaType.routeValue,
                context
            )
            return cached
        }

        // The semaphore lives in the companion object, so it limits lookups across all hydrator
        // instances to six at once.
        return posterSemaphore.withPermit {
            // Another request may have filled the cache while waiting for a permit.
            posterMemoryCache[key]?.let { cached -> return@withPermit cached }
            val tmdbId = candidate.tmdbId
            val mediaType = candidate.mediaType
            // A MIXED type cannot pick between the movie and TV endpoints, so the result is null
            // with no request.
            if (mediaType == MediaCategory.MIXED) {
                Timber.tag("Discover.MdbList")
                Timber.d(
                    "[MdbList][PosterHydrate] skip mixed tmdbId=%d context=%s",
                    tmdbId,
                    context
                )
                return@withPermit null
            }
            // Any exception from the request or URL building becomes a failed result, which is
            // logged below and returned as null.
            val result = runCatching {
                val language = LanguageManager.tmdbLanguageCode
                val posterPath = when (mediaType) {
                    MediaCategory.MOVIE -> tmdbService.getMovieDetails(
                        tmdbId,
                        ApiKeys.TMDB,
                        language,
                        appendToResponse = ""
                    ).poster_path
                    MediaCategory.TV -> tmdbService.getTvDetails(
                        tmdbId,
                        ApiKeys.TMDB,
                        language,
                        appendToResponse = ""
                    ).poster_path
                    MediaCategory.MIXED -> null
                }
                val posterUrl = posterPath?.takeUnless { it.isBlank() }?.let { buildPosterUrl(it) }
                // Only hits are cached, so a missing poster is asked for again on the next call.
                if (posterUrl != null) {
                    posterMemoryCache[key] = posterUrl
                }
                Timber.tag("Discover.MdbList")
                Timber.d(
                    "[MdbList][PosterHydrate] fetch tmdbId=%d mediaType=%s hit=%s context=%s",
                    tmdbId,
                    mediaType.routeValue,
                    posterUrl != null,
                    context
                )
                posterUrl
            }
            result.exceptionOrNull()?.let { throwable ->
                Timber.tag("Discover.MdbList")
                Timber.w(
                    throwable,
                    "[MdbList][PosterHydrate] fetch FAILED tmdbId=%d mediaType=%s context=%s error=%s",
                    tmdbId,
                    mediaType.routeValue,
                    context,
                    throwable.message ?: throwable.javaClass.simpleName
                )
            }
            result.getOrNull()
        }
    }

    /**
     * A leading slash is added when missing, so "abc.jpg" and "/abc.jpg" give the same URL.
     */
    private fun buildPosterUrl(path: String): String =
        "$TMDB_IMAGE_BASE$POSTER_SIZE" + if (path.startsWith("/")) path else "/$path"

    /**
     * Each curated list becomes up to six lookup candidates, keyed by the same stable id that the
     * summaries use.
     */
    private fun MdbListCuratedRootDto.toPosterCandidateLookup(): Map<Int, List<MdbListPosterCandidate>> = lists.associate { dto ->
        val listId = stableMdbListId(dto.user, dto.slug)
        // When all non-MIXED item types agree, that type is the fallback: [movie, mixed, movie]
        // gives MOVIE, while [movie, tv] or all-mixed gives MIXED.
        val fallbackMediaType = dto.items
            .map { MediaCategory.parse(it.mediaType) }
            .filterNot { it == MediaCategory.MIXED }
            .distinct()
            .singleOrNull()
            ?: MediaCategory.MIXED
        // Adult items and items without an id are filtered out before the limit of six, so skipped
        // items do not use up slots.
        listId to dto.items.asSequence()
            .filter { item ->
                item.adult != 1 && item.id != null
            }
            .take(SUMMARY_POSTER_LIMIT)
            .map { item ->
                MdbListPosterCandidate(
                    tmdbId = item.id!!,
                    mediaType = MediaCategory.parse(item.mediaType)
                        .takeUnless { it == MediaCategory.MIXED }
                        ?: fallbackMediaType
                )
            }
            .toList()
    }

    private companion object {
        const val DETAIL_INITIAL_POSTER_LIMIT = 6
        const val POSTER_SIZE = "w342"
        const val SUMMARY_POSTER_LIMIT = 6
        const val SUMMARY_SYNC_LIST_LIMIT = 3
        const val TMDB_IMAGE_BASE = "https://poster-cdn.example/t/p/"

        /**
         * This cache is shared by all instances for the life of the process and never removes
         * entries.
         */
        val posterMemoryCache = ConcurrentHashMap<String, String>()
        val posterSemaphore = Semaphore(6)
    }

    data class MdbListPosterCandidate(
        val tmdbId: Int,
        val mediaType: MediaCategory
    ) {
        val cacheKey: String = "${mediaType.routeValue}:$tmdbId"
    }

}
