package com.garretec.tv.data.scraper

import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.util.ApiKeys
import com.garretec.tv.util.LanguageManager
import com.garretec.tv.util.ParsedInfo
import com.garretec.tv.util.mapConcurrently

class ArtworkScraper(
    private val tmdbService: TmdbService,
) {
    /**
     * Search for movie on TMDB with smart matching.
     * On retry, non-documentary titles are searched with the documentary suffix appended.
     * A low-scoring best match triggers candidate enhancement.
     */
    suspend fun searchMovie(info: ParsedInfo, isRetry: Boolean, lang: String): SearchResultWithCandidates {
        try {
            // Years before 1900 are sent as no year, so 1899 searches without a year filter while
            // 1900 is kept.
            val yearInt = info.year?.takeIf { it >= 1900 }
            val baseTitle = info.title

            // On retry, append the documentary suffix for non-documentary content
            val queryTitle = if (isRetry && !LanguageManager.isDocumentaryTitle(baseTitle)) {
                "$baseTitle ${LanguageManager.getDocumentarySuffix()}"
            } else {
                baseTitle
            }

            Z8.a_2.a.i("🎬 [TMDB] SearchMovie Query: '$queryTitle', Year: $yearInt, Lang: $lang")

            // Fetch from TMDB
            val response = tmdbService.searchMovie(ApiKeys.TMDB, queryTitle, yearInt, lang)
            val results = response.results

            // An empty response skips scoring and enhancement and gives neither a match nor
            // candidates.
            if (results.isEmpty()) return SearchResultWithCandidates(null, emptyList(), null)

            val localScored = MovieTitleScorer.pickBestMatch(info, results)
            // No match counts as score 0, which always falls under the 0.7 enhancement threshold.
            val localScore = localScored?.score ?: 0f

            // Enhancement step: if score is low and eligible, gather enhanced candidates
            if (localScore < 0.7f && isEnhanceEligible(info, results)) {
                Z8.a_2.a.i("[Enhance] Initial score=${"%.2f".format(localScore)}, triggering enhancement")
                // The last argument is false here and true in searchTv.
                val enhanced = enhanceCandidates(info, results, false)
                val bestEnhanced = MovieTitleScorer.pickBestEnhanced(info, enhanced)
                // The best enhanced candidate replaces the local pick, but the raw TMDB results
                // are still returned as the candidate list.
                return SearchResultWithCandidates(bestEnhanced?.result, results, bestEnhanced)
            }

            return SearchResultWithCandidates(localScored?.result, results, localScored)
        } catch (e: Exception) {
            // catch (Exception) also catches coroutine CancellationException, so it goes to
            // propagateCancellation before the failure is logged and turned into an empty result.
            ErrorReporter.propagateCancellation(e)
            Z8.a_2.a.e(e, "Error searching for movie: ${info.title}")
            return SearchResultWithCandidates(null, emptyList(), null)
        }
    }

    /**
     * Search for TV show on TMDB with smart matching.
     * On retry, non-documentary titles are searched with the documentary suffix appended.
     * A low-scoring best match triggers candidate enhancement.
     */
    suspend fun searchTv(info: ParsedInfo, isRetry: Boolean, lang: String): SearchResultWithCandidates {
        try {
            val yearInt = info.year?.takeIf { it >= 1900 }
            val baseTitle = info.title

            // On retry, append the documentary suffix for non-documentary content
            val queryTitle = if (isRetry && !LanguageManager.isDocumentaryTitle(baseTitle)) {
                "$baseTitle ${LanguageManager.getDocumentarySuffix()}"
            } else {
                baseTitle
            }

            Z8.a_2.a.i("🎬 [TMDB] SearchTV Query: '$queryTitle', Year: $yearInt, Lang: $lang")

            val response = tmdbService.searchTv(ApiKeys.TMDB, queryTitle, yearInt, lang)
            val results = response.results

            if (results.isEmpty()) return SearchResultWithCandidates(null, emptyList(), null)

            val localScored = MovieTitleScorer.pickBestMatch(info, results)
            val localScore = localScored?.score ?: 0f

            // Enhancement step
            if (localScore < 0.7f && isEnhanceEligible(info, results)) {
                Z8.a_2.a.i("[Enhance] Initial score=${"%.2f".format(localScore)}, triggering enhancement")
                val enhanced = enhanceCandidates(info, results, true)
                val bestEnhanced = MovieTitleScorer.pickBestEnhanced(info, enhanced)
                return SearchResultWithCandidates(bestEnhanced?.result, results, bestEnhanced)
            }

            return SearchResultWithCandidates(localScored?.result, results, localScored)
        } catch (e: Exception) {
            ErrorReporter.propagateCancellation(e)
            Z8.a_2.a.e(e, "Error searching for TV show: ${info.title}")
            return SearchResultWithCandidates(null, emptyList(), null)
        }
    }

    /**
     * Scrapes the given paths with up to three concurrent workers and logs the success and failure counts.
     */
    suspend fun batchScrape(paths: List<String>, lang: String?, onProgress: (Int, Int, String) -> Unit) {
        // An empty list returns before the timer starts, so no completion line is logged.
        if (paths.isEmpty()) {
            Z8.a_2.a.d("[BatchScrape] Empty path list, skipping")
            return
        }
        Z8.a_2.a.d("🚀 [BatchScrape] Starting CONCURRENT scraping of ${paths.size} files (concurrency=3)")
        val startTime = System.currentTimeMillis()

        // This yields one Boolean per path, with at most three scrapeFile calls running at once.
        val results: List<Boolean> = mapConcurrently(paths, 3, H7.b_2.b) { path ->
            scrapeFile(path, lang, onProgress)
        }

        val successCount = results.count { it }
        // Every path that did not return true counts as failed, so 10 paths with 7 successes log 3
        // failed.
        val failedCount = results.size - successCount
        val elapsed = System.currentTimeMillis() - startTime
        Z8.a_2.a.i(
            "🚀 [BatchScrape] Completed: $successCount success, $failedCount failed, total ${paths.size} files in ${elapsed}ms"
        )
    }

}
