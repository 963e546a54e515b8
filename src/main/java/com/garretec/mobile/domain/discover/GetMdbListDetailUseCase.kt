/*
 * Loads pages of one MDBList list on the IO dispatcher. The cache store serves and receives only
 * first pages, and the poster hydrator fills art on every page returned. invoke chooses between
 * the cache and the backend. hydrateVisible is called later with the ranks that come into view and
 * writes the enriched page back, so the next cache hit starts with those posters.
 */
package com.garretec.mobile.domain.discover

import com.garretec.mobile.data.mdblist.MdbListGarretecApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * One MDBList list: the first page comes from the detail cache (filled by the curated summaries)
 * unless a refresh is forced, otherwise from the backend; the first posters are hydrated from TMDB.
 */
class GetMdbListDetailUseCase(
    private val api: MdbListGarretecApi,
    private val cacheStore: MdbListCacheStore,
    private val posterHydrator: MdbListPosterHydrator,
) {
    suspend operator fun invoke(
        listId: Int,
        cursor: String? = null,
        forceRefresh: Boolean = false,
    ): MdbListDetailPage = withContext(Dispatchers.IO) {
        // A null cursor marks the first page. Within invoke only the first page is read from or
        // written to the cache, so later pages always come from the backend.
        val firstPage = cursor == null
        if (firstPage && !forceRefresh) {
            val cached = cacheStore.loadDetail(listId, DETAIL_TTL_MS)
            if (cached != null) {
                Timber.tag("Discover.MdbList").i("[MdbList] detail cache HIT listId=%d items=%d", listId, cached.items.size)
                return@withContext posterHydrator.hydrateDetailPage(cached)
            }
        }
        val page = posterHydrator.hydrateDetailPage(api.getListDetail(listId, cursor).toUiPage(listId))
        if (firstPage) cacheStore.storeDetail(listId, page)
        page
    }

    /** Fetches posters for the given ranks and keeps the hydrated page in the cache. */
    suspend fun hydrateVisible(listId: Int, page: MdbListDetailPage, ranks: Set<Int>): MdbListDetailPage =
        withContext(Dispatchers.IO) {
            val hydrated = posterHydrator.hydrateDetailRanks(page, ranks)
            cacheStore.storeDetail(listId, hydrated)
            hydrated
        }

    private companion object {
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms, so a cached detail older than one day is not
         * served.
         */
        const val DETAIL_TTL_MS = 24 * 60 * 60 * 1000L
    }
}
