/*
 * Runs a subtitle search keyed by a file's hash and byte size, reading result pages one request at
 * a time into one shared candidate list. An open circuit breaker or a refused rate-limit slot
 * returns an error before any request is sent. Paging stops when the server reports no more
 * results, ten pages have been read, a page fails or the limiter refuses. The collected list is
 * then returned as a success.
 */
package com.garretec.tv.data.subtitle

import com.garretec.tv.data.subtitle.OpenSubtitlesClient.Companion.buildSearchRequest
import com.garretec.tv.data.subtitle.OpenSubtitlesClient.Companion.normalizeImdbId
import com.garretec.tv.data.subtitle.OpenSubtitlesClient.Companion.parseSubtitles
import org.json.JSONArray
import org.json.JSONObject

/** Searches by MovieHash with automatic pagination (up to 10 pages), returns [SearchResult.SearchSuccess] or [SearchResult.SearchError]. */
internal suspend fun OpenSubtitlesClient.searchByHash(
    selectionId: String,
    movieHash: String,
    fileSize: Long,
    languages: List<String>
): SearchResult {
    if (circuitBreaker.isOpen()) {
        SubtitleLogger.logCircuitBreakerOpen(selectionId, "search_hash")
        return SearchResult.Error("Service temporarily unavailable due to circuit breaker")
    }

    if (!rateLimitManager.isRequestAllowed()) {
        SubtitleLogger.logSkipped(selectionId, SubtitleLogger.LogStep.SEARCH_STARTED, SubtitleLogger.LogLayer.LAYER2, null, "download_rate_limited", mapOf("action" to "search_hash"))
        return SearchResult.Error("Rate limit exceeded")
    }

    val allCandidates = mutableListOf<SubtitleCandidate>()
    var currentPage = 1
    // Caps the scan at ten pages, however large total_count is.
    val maxPage = 10

    return try {
        // First request; without a free rate-limit slot the empty result is reported as completed
        if (rateLimitManager.isRequestAllowed()) {
            var pageResponse = executeGet(buildSearchRequest(movieHash, fileSize, null, null, languages, currentPage))

            while (true) {
                // Each fetched page is counted against the limiter only after its response
                // arrives, so every page uses one slot.
                rateLimitManager.recordRequest()

                val hasNextPage = pageResponse.use { response ->
                    if (!response.isSuccessful) {
                        // The error result is not used; candidates collected so far are returned
                        readBody(selectionId, response, "search_hash")
                        return@use false
                    }

                    val body = response.body?.string() ?: ""
                    // An empty or non-JSON body makes JSONObject throw; the catch below then
                    // returns a network error, and the candidates gathered so far are not passed
                    // on.
                    val json = JSONObject(body)
                    val dataArray = json.optJSONArray("data") ?: JSONArray()
                    val pageCandidates = parseSubtitles(dataArray)
                    allCandidates.addAll(pageCandidates)

                    val totalCount = json.optInt("total_count", 0)
                    val perPage = json.optInt("per_page", 20)
                    // With total_count 45 and per_page 20, page 1 gives 20 < 45 and page 2 gives
                    // 40 < 45, but page 3 gives 60, so paging stops after three pages. An empty
                    // page also stops paging, whatever total_count says.
                    val hasMore = (currentPage * perPage) < totalCount && pageCandidates.isNotEmpty()
                    if (hasMore && currentPage < maxPage) {
                        currentPage++
                        true
                    } else {
                        false
                    }
                }

                // The limiter is checked again before each further page; if it refuses, the pages
                // already read are still returned as a success.
                if (!hasNextPage || currentPage > maxPage || !rateLimitManager.isRequestAllowed()) break

                pageResponse = executeGet(buildSearchRequest(movieHash, fileSize, null, null, languages, currentPage))
            }
        }

        // pages_scanned logs the last page number reached, which stays 1 when no request was made.
        SubtitleLogger.logSuccess(
            selectionId, SubtitleLogger.LogStep.SEARCH_COMPLETED, SubtitleLogger.LogLayer.LAYER2,
            durationMs = 0,
        additionalData = mapOf("search_type" to "moviehash", "candidates_count" to allCandidates.size.toString(), "pages_scanned" to currentPage.toString(), "hash" to movieHash)
        )
        SearchResult.Success(allCandidates, "moviehash")
    } catch (e: Exception) {
        networkErrorResult(selectionId, e, "search_hash")
    }
}
