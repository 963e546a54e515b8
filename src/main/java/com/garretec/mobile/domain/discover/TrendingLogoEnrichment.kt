/*
 * Adds a logo URL to each ranking item by running one lookup per item concurrently. It then
 * restores input order and logs logo hits, misses and elapsed milliseconds.
 */
package com.garretec.mobile.domain.discover

import com.garretec.mobile.ui.discover.models.RankingEndpoint
import com.garretec.mobile.ui.discover.models.RankingItem
import com.garretec.tv.util.ApiKeys
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * 并发为热门条目补全 Logo，并按原索引排序，保持原有顺序。
 */
internal suspend fun GetRankingSectionsUseCase.enrichTrendingLogos(
        items: List<RankingItem>,
        endpoint: RankingEndpoint,
        language: String
): List<RankingItem> = coroutineScope {
    val startMs = System.currentTimeMillis()
    val tmdbApiKey = ApiKeys.TMDB
    // Each result is paired with its input index and sorted on it, so the output order matches the
    // input.
    val enriched =
            items.mapIndexed { index, item ->
                async {
                    val logoUrl = fetchTrendingLogoUrl(tmdbApiKey, item, language)
                    index to item.copy(logoUrl = logoUrl)
                }
            }.awaitAll().sortedBy { it.first }.map { it.second }
    // A null or blank logo URL counts as a miss.
    val logoHit = enriched.count { !it.logoUrl.isNullOrBlank() }
    logI(
            TAG,
            "[Rankings] mixed trending logo enrichment DONE endpoint=%s items=%d logoHit=%d logoMiss=%d costMs=%d",
            endpoint.id,
            items.size,
            logoHit,
            items.size - logoHit,
            System.currentTimeMillis() - startMs
    )
    enriched
}
