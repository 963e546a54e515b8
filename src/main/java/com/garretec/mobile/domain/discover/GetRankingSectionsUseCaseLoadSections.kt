/*
 * Loads each ranking endpoint as its own async child of the given scope, with a semaphore limiting
 * how many run at once, then waits for all and returns the sections in endpoint order. Item limit,
 * timeout and language are shared by every load.
 */
package com.garretec.mobile.domain.discover

import Z8.a_2
import com.garretec.mobile.ui.discover.models.RankingEndpoint
import com.garretec.mobile.ui.discover.models.RankingSection
import com.garretec.tv.util.LanguageManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

internal suspend fun GetRankingSectionsUseCase.loadSections(
        scope: CoroutineScope,
        maxConcurrent: Int,
        endpoints: List<RankingEndpoint>,
        itemsPerSection: Int,
        timeoutMillis: Long
    ): List<RankingSection> {
        val t0 = System.currentTimeMillis()
        // The language is read once, so every section in this call uses the same code even if it
        // changes during loading.
        val language = LanguageManager.tmdbLanguageCode
        // 限制同时加载的分区数量
        val gate = Semaphore(maxConcurrent)

        a_2.b("Discover.Rankings")
        a_2.i(
            "[RankingsI18n] load sections START language=%s endpoints=%s itemLimit=%d maxConcurrent=%d timeout=%d",
            language,
            endpoints.joinToString { it.id },
            itemsPerSection,
            maxConcurrent,
            timeoutMillis
        )

        val deferred = endpoints.map {
            scope.async {
                // With maxConcurrent 3 and 10 endpoints, at most three loads run together; the
                // others suspend until a permit frees.
                gate.withPermit {
                    loadSectionSafely(
                        endpoint = it,
                        itemsPerSection = itemsPerSection,
                        timeoutMillis = timeoutMillis,
                        language = language
                    )
                }
            }
        }

        // awaitAll keeps the endpoint order, and throws if any child fails instead of returning a
        // partial list.
        val result = deferred.awaitAll()

        a_2.b("Discover.Rankings")
        // The failures count covers sections with hasError set, not exceptions.
        a_2.i(
            "[Rankings] load sections DONE sections=%d items=%d failures=%d costMs=%d",
            result.size,
            result.sumOf { it.items.size },
            result.count { it.hasError },
            System.currentTimeMillis() - t0
        )

        return result
    }
