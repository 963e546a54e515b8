/*
 * Runs a single-page subtitle search by TMDB ID and returns the parsed candidates. The circuit
 * breaker and rate limit are checked first. The request then asks only for page 1, with no paging.
 */
package com.garretec.tv.data.subtitle

import com.garretec.tv.data.subtitle.OpenSubtitlesClient.Companion.buildSearchRequest
import com.garretec.tv.data.subtitle.OpenSubtitlesClient.Companion.normalizeImdbId
import com.garretec.tv.data.subtitle.OpenSubtitlesClient.Companion.parseSubtitles
import org.json.JSONArray
import org.json.JSONObject

/** Searches by TMDB ID, returns [SearchResult.SearchSuccess] or [SearchResult.SearchError]. */
internal suspend fun OpenSubtitlesClient.searchByTmdbId(
    selectionId: String,
    tmdbId: String,
    languages: List<String>
): SearchResult {
    if (circuitBreaker.isOpen()) {
        SubtitleLogger.logCircuitBreakerOpen(selectionId, "search_tmdb")
        return SearchResult.Error("Service temporarily unavailable due to circuit breaker")
    }

    if (!rateLimitManager.isRequestAllowed()) {
        SubtitleLogger.logSkipped(selectionId, SubtitleLogger.LogStep.SEARCH_STARTED, SubtitleLogger.LogLayer.LAYER2, null, "download_rate_limited", mapOf("action" to "search_tmdb"))
        return SearchResult.Error("Rate limit exceeded")
    }

    return try {
        // use closes the response on every path, including the early return for a non-successful
        // status.
        executeGet(buildSearchRequest(null, null, null, tmdbId, languages, 1)).use { response ->
            rateLimitManager.recordRequest()

            // For a non-successful status, readBody's result becomes the search outcome, unlike
            // the paged searches, which ignore it.
            if (!response.isSuccessful) {
                return@use readBody(selectionId, response, "search_tmdb")
            }

            val body = response.body?.string() ?: ""
            // A blank or non-JSON body throws here, and the catch turns it into a network error.
            val json = JSONObject(body)

            val dataArray = json.optJSONArray("data") ?: JSONArray()
            val candidates = parseSubtitles(dataArray)

            SubtitleLogger.logSuccess(
                selectionId, SubtitleLogger.LogStep.SEARCH_COMPLETED, SubtitleLogger.LogLayer.LAYER2,
                durationMs = 0,
        additionalData = mapOf("search_type" to "tmdb_id", "candidates_count" to candidates.size.toString(), "tmdb_id" to tmdbId)
            )
            // Any results beyond the first page that total_count may report are not fetched.
            SearchResult.Success(candidates, "tmdb_id")
        }
    } catch (e: Exception) {
        networkErrorResult(selectionId, e, "search_tmdb")
    }
}
