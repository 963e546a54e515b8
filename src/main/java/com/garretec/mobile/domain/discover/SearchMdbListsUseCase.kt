/*
 * Searches curated MdbList lists for a query, using a per-query cache and adding poster URLs to
 * the results. A call to invoke serves cached results when at least one has posters. Otherwise it
 * fetches the full curated payload, stores a detail page for every list, then filters, limits and
 * hydrates the matches before caching them. hydrateVisible later fills posters only for the given
 * ids that still lack them, and writes the merged list back under the same trimmed query key.
 */
package com.garretec.mobile.domain.discover

import com.garretec.mobile.data.mdblist.MdbListGarretecApi
import com.garretec.mobile.ui.discover.models.MdbListSummaryUiModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class SearchMdbListsUseCase(
    private val api: MdbListGarretecApi,
    private val cacheStore: MdbListCacheStore,
    private val posterHydrator: MdbListPosterHydrator,
) {
    suspend operator fun invoke(query: String, limit: Int = DEFAULT_LIMIT): List<MdbListSummaryUiModel> = withContext(Dispatchers.IO) {
        val trimmedQuery = query.trim()
        // A blank query returns an empty list and never reads the cache or calls the API.
        if (trimmedQuery.isBlank()) {
            Timber.tag("Discover.MdbList").i("[MdbList] search SKIP blank query")
            return@withContext emptyList()
        }
        val startedAt = System.currentTimeMillis()
        Timber.tag("Discover.MdbList").i(
            "[MdbList] search START queryLength=%d limit=%d",
            trimmedQuery.length,
            limit,
        )
        val cached = cacheStore.loadSearch(trimmedQuery, SEARCH_TTL_MS)
        // A cached result counts as a hit only if it is non-empty and at least one summary has a
        // poster URL.
        if (!cached.isNullOrEmpty() && cached.any { it.posterUrls.isNotEmpty() }) {
            Timber.tag("Discover.MdbList").i(
                "[MdbList] search DONE count=%d posterCount=%d costMs=%d",
                cached.size,
                cached.sumOf { it.posterUrls.size },
                System.currentTimeMillis() - startedAt,
            )
            return@withContext cached
        }
        // Cached results without any posters are fetched again.
        if (!cached.isNullOrEmpty()) {
            Timber.tag("Discover.MdbList").i(
                "[MdbList] search cache BYPASS empty posters queryLength=%d count=%d",
                trimmedQuery.length,
                cached.size,
            )
        }
        try {
            val payload = api.getCuratedLists()
            val normalizedQuery = trimmedQuery.lowercase()
            // Detail pages for all lists in the payload are cached, including lists that do not
            // match the query.
            val details = payload.toDetailPages()
            details.forEach { cacheStore.storeDetail(it.list.id, it) }
            // Int.MAX_VALUE is used so the filter sees every list before the limit is applied.
            val all = payload.toSummaryUiModels(Int.MAX_VALUE)
            // Matching is a case-insensitive substring test on name, user name or slug. For
            // example, the query "Horror" matches a list named "Best horror films".
            val matches = all
                .filter { summary ->
                    summary.name.lowercase().contains(normalizedQuery) ||
                        summary.userName.orEmpty().lowercase().contains(normalizedQuery) ||
                        summary.slug.orEmpty().lowercase().contains(normalizedQuery)
                }
                .take(limit)
                .let { posterHydrator.hydrateSummaries(payload, it) }
            cacheStore.storeSearch(trimmedQuery, matches)
            Timber.tag("Discover.MdbList").i(
                "[MdbList] search DONE source=STATIC queryLength=%d count=%d detailCached=%d posterCount=%d costMs=%d",
                trimmedQuery.length,
                matches.size,
                details.size,
                matches.sumOf { it.posterUrls.size },
                System.currentTimeMillis() - startedAt,
            )
            matches
        } catch (error: Exception) {
            Timber.tag("Discover.MdbList").e(
                error,
                "[MdbList] search FAILED error=%s costMs=%d",
                error.message ?: error.javaClass.simpleName,
                System.currentTimeMillis() - startedAt,
            )
            // Errors are rethrown after logging, and nothing is written to the search cache.
            throw error
        }
    }

    suspend fun hydrateVisible(
        query: String,
        summaries: List<MdbListSummaryUiModel>,
        listIds: Set<Int>,
    ): List<MdbListSummaryUiModel> = withContext(Dispatchers.IO) {
        val trimmedQuery = query.trim()
        // Only ids that are both in listIds and still without posters are hydrated. Summaries that
        // already have posters are left as they are.
        val missingIds = summaries
            .filter { it.id in listIds && it.posterUrls.isEmpty() }
            .map { it.id }
            .toSet()
        if (trimmedQuery.isBlank() || missingIds.isEmpty()) return@withContext summaries
        val startedAt = System.currentTimeMillis()
        Timber.tag("Discover.MdbList").i(
            "[MdbList] search visible poster START queryLength=%d visible=%d missing=%d ids=%s",
            trimmedQuery.length,
            listIds.size,
            missingIds.size,
            missingIds.joinToString(","),
        )
        val payload = api.getCuratedLists()
        val hydrated = posterHydrator.hydrateSummaryIds(payload, summaries, missingIds)
        // Hydrated results replace the cached search, so a later invoke call for the same query
        // can hit the cache.
        cacheStore.storeSearch(trimmedQuery, hydrated)
        Timber.tag("Discover.MdbList").i(
            "[MdbList] search visible poster DONE queryLength=%d missingAfter=%d posterCount=%d costMs=%d",
            trimmedQuery.length,
            hydrated.count { it.posterUrls.isEmpty() },
            hydrated.sumOf { it.posterUrls.size },
            System.currentTimeMillis() - startedAt,
        )
        hydrated
    }

    private companion object {
        const val DEFAULT_LIMIT = 20
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day.
         */
        const val SEARCH_TTL_MS = 24 * 60 * 60 * 1000L
    }
}
