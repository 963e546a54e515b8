/*
 * Builds one page of a mixed documentary ranking. It fetches movie and TV documentary sources at
 * the same time, merges them, and sorts by rating, then vote count, then popularity. It cuts out
 * the requested page of 20, derives the page count from both source totals and converts each kept
 * entry with its absolute rank.
 */
package com.garretec.mobile.domain.discover

import com.garretec.mobile.domain.discover.GetRankingSectionsUseCase.DocumentaryResult
import com.garretec.mobile.domain.discover.GetRankingSectionsUseCase.EndpointFetchResult
import com.garretec.mobile.ui.discover.models.RankingEndpoint
import com.garretec.tv.util.ApiKeys
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * 纪录片榜：并发抓取电影与剧集结果，合并排序后按页截取。
 */
internal suspend fun GetRankingSectionsUseCase.fetchDocumentaries(
        page: Int,
        language: String,
        endpoint: RankingEndpoint
): EndpointFetchResult = coroutineScope {
    val tmdbApiKey = ApiKeys.TMDB
    // Pages below 1 become page 1, so startIndex is never negative.
    val targetPage = page.coerceAtLeast(1)
    val startIndex = (targetPage - 1) * 20
    val endIndex = startIndex + 20
    val sourcePageSize = 20
    // The source page count covers endIndex: page 3 gives endIndex 60, so (59 / 20) + 1 = 3 pages
    // per source.
    val sourcePageCount = maxOf(1, ((endIndex - 1) / sourcePageSize) + 1)
    val moviePagesDeferred = async {
        fetchDocumentaryMoviePages(tmdbApiKey, sourcePageCount, language)
    }
    val tvPagesDeferred = async {
        fetchDocumentaryTvPages(tmdbApiKey, sourcePageCount, language)
    }
    val moviePages = moviePagesDeferred.await()
    val tvPages = tvPagesDeferred.await()
    val mergedRawItems = buildList {
        moviePages.results.forEach { add(DocumentaryResult.Movie(it)) }
        tvPages.results.forEach { add(DocumentaryResult.Tv(it)) }
    }.sortedWith(
            compareByDescending<DocumentaryResult> { it.rating }
                    .thenByDescending { it.voteCount }
                    .thenByDescending { it.popularity }
    )
    // The slice is taken after merging, so one page may hold any mix of movies and TV.
    val pagedRawItems = mergedRawItems.drop(startIndex).take(20)
    val knownTotalResults = moviePages.totalResults + tvPages.totalResults
    // Ceiling division: 45 combined results give (45 + 19) / 20 = 3 pages, and zero still gives 1.
    val inferredTotalPages = maxOf(
            1,
            (knownTotalResults + 20 - 1) / 20
    )
    // Ranks are absolute, so page 2 starts at 21. Entries that convert to null are dropped, which
    // leaves gaps in the numbering.
    val items = pagedRawItems.mapIndexedNotNull { index, raw ->
        raw.toRankingItem(
                endpoint = endpoint,
                index = startIndex + index + 1
        )
    }
    logI(
            TAG,
            "[Rankings] documentary mixed fetch DONE page=%d sourcePages=%d mergedFetched=%d items=%d totalResults=%d movieTotal=%d tvTotal=%d",
            targetPage,
            sourcePageCount,
            mergedRawItems.size,
            items.size,
            knownTotalResults,
            moviePages.totalResults,
            tvPages.totalResults
    )
    EndpointFetchResult(
            items = items,
            totalPages = inferredTotalPages
    )
}
