/*
 * Loads curated list summaries for the discover screen, preferring a cached top list and otherwise
 * fetching from the API. invoke reads the cache unless forced and refetches when the cached
 * summaries carry no posters. A fetch caches each detail page, builds at most limit summaries,
 * fills their posters through the hydrator and stores the result. hydrateVisible refetches only to
 * fill posters for requested lists that still lack them, and writes the merged list back. Every
 * public method runs its work on the IO dispatcher.
 */
package com.garretec.mobile.domain.discover

import com.garretec.mobile.data.mdblist.MdbListGarretecApi
import com.garretec.mobile.ui.discover.models.MdbListSummaryUiModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

class GetMdbListSummariesUseCase(
    private val api: MdbListGarretecApi,
    private val cacheStore: MdbListCacheStore,
    private val posterHydrator: MdbListPosterHydrator
) {
    suspend operator fun invoke(limit: Int = DEFAULT_LIMIT, forceRefresh: Boolean = false): List<MdbListSummaryUiModel> =
        withContext(Dispatchers.IO) {
            val topLoadStartedAt = System.currentTimeMillis()
            Timber.tag("Discover.MdbList").i("[MdbList] top load START limit=%d cache=%s", limit, !forceRefresh)

            // forceRefresh skips the cache read entirely; otherwise the cache is asked for top
            // lists with a 24-hour TTL.
            val cachedSummaries = if (forceRefresh) {
                null
            } else {
                cacheStore.loadTopLists(TOP_TTL_MS)
            }
            if (!cachedSummaries.isNullOrEmpty()) {
                val posterCount = cachedSummaries.sumOf { it.posterUrls.size }
                // A non-empty cache is returned only if it holds at least one poster. For example,
                // three cached lists with zero posters in total fall through to the network fetch.
                if (posterCount > 0) {
                    Timber.tag("Discover.MdbList").i(
                        "[MdbList] top load DONE count=%d posterCount=%d costMs=%d",
                        cachedSummaries.size,
                        posterCount,
                        System.currentTimeMillis() - topLoadStartedAt
                    )
                    return@withContext cachedSummaries
                }
                // Cached lists without any posters are fetched again
                Timber.tag("Discover.MdbList").i(
                    "[MdbList] top cache BYPASS empty posters count=%d",
                    cachedSummaries.size
                )
            }

            try {
                val response = api.getCuratedLists()
                val detailPages = response.toDetailPages()
                // A detail page is cached for every list the response yields, not only for the
                // first limit summaries.
                detailPages.forEach { detail ->
                    cacheStore.storeDetail(detail.list.id, detail)
                }
                val summaries = response.toSummaryUiModels(limit)
                val hydratedSummaries = posterHydrator.hydrateSummaries(response, summaries)
                // The hydrated summaries are stored, so the next cached read passes the poster
                // check if any poster was filled.
                cacheStore.storeTopLists(hydratedSummaries)
                Timber.tag("Discover.MdbList").i(
                    "[MdbList] top load DONE source=STATIC generatedAt=%s totalLists=%d totalItems=%d summaryCount=%d detailCached=%d posterCount=%d costMs=%d",
                    response.generatedAt ?: "-",
                    response.totalLists ?: response.lists.size,
                    response.totalItems ?: response.lists.sumOf { it.items.size },
                    hydratedSummaries.size,
                    detailPages.size,
                    hydratedSummaries.sumOf { it.posterUrls.size },
                    System.currentTimeMillis() - topLoadStartedAt
                )
                hydratedSummaries
            } catch (throwable: Exception) {
                Timber.tag("Discover.MdbList").e(
                    throwable,
                    "[MdbList] top load FAILED error=%s costMs=%d",
                    throwable.message ?: throwable.javaClass.simpleName,
                    System.currentTimeMillis() - topLoadStartedAt
                )
                throw throwable
            }
        }

    suspend fun hydrateVisible(
        summaries: List<MdbListSummaryUiModel>,
        listIds: Set<Int>
    ): List<MdbListSummaryUiModel> = withContext(Dispatchers.IO) {
        // Only requested ids whose summaries still have no posters are collected, and ids absent
        // from summaries are ignored. When none remain, the input is returned without a network
        // call.
        val missingIds = summaries
            .filter { it.id in listIds && it.posterUrls.isEmpty() }
            .map { it.id }
            .toSet()
        if (missingIds.isEmpty()) {
            return@withContext summaries
        }

        val startedAt = System.currentTimeMillis()
        Timber.tag("Discover.MdbList").i(
            "[MdbList] visible poster load START visible=%d missing=%d ids=%s",
            listIds.size,
            missingIds.size,
            missingIds.joinToString(",")
        )
        // This call sits outside any try/catch, so API errors propagate to the caller without
        // being logged here.
        val response = api.getCuratedLists()
        val hydrated = posterHydrator.hydrateSummaryIds(response, summaries, missingIds)
        // Overwrites the cached top lists with the merged result, including entries that were not
        // requested.
        cacheStore.storeTopLists(hydrated)
        Timber.tag("Discover.MdbList").i(
            "[MdbList] visible poster load DONE visible=%d missingAfter=%d posterCount=%d costMs=%d",
            listIds.size,
            hydrated.count { it.posterUrls.isEmpty() },
            hydrated.sumOf { it.posterUrls.size },
            System.currentTimeMillis() - startedAt
        )
        hydrated
    }

    /** Posters of [lists] by list id, without touching the top-list cache. */
    suspend fun loadPosters(lists: List<MdbListSummaryUiModel>): Map<Int, List<String>> = withContext(Dispatchers.IO) {
        // Every passed id is hydrated, even for lists that already have posters. If an id appears
        // twice, associate keeps the later entry.
        posterHydrator.hydrateSummaryIds(api.getCuratedLists(), lists, lists.map { it.id }.toSet())
            .associate { it.id to it.posterUrls }
    }

    private companion object {
        const val DEFAULT_LIMIT = 50
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day.
         */
        const val TOP_TTL_MS = 24 * 60 * 60 * 1000L
    }
}
