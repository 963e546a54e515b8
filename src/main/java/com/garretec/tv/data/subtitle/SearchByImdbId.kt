/*
 * Runs a subtitle search by IMDB ID, trying several spellings of the ID in turn and paging through
 * each one. The circuit-breaker and rate-limit gates come first. Each format is then paged into
 * one shared candidate list, in the same way as the hash search. The first format that yields any
 * candidate ends the search. A failed page or a refused rate-limit slot ends only the current
 * format.
 */
package com.garretec.tv.data.subtitle

import com.garretec.tv.data.subtitle.OpenSubtitlesClient.Companion.buildSearchRequest
import com.garretec.tv.data.subtitle.OpenSubtitlesClient.Companion.normalizeImdbId
import com.garretec.tv.data.subtitle.OpenSubtitlesClient.Companion.parseSubtitles
import org.json.JSONArray
import org.json.JSONObject

/** Searches by IMDB ID (tries formats: tt-prefixed input, normalized, stripped of leading zeros) with pagination up to 10 pages per format. */
internal suspend fun OpenSubtitlesClient.searchByImdbId(
    selectionId: String,
    imdbId: String,
    languages: List<String>
): SearchResult {
    if (circuitBreaker.isOpen()) {
        SubtitleLogger.logCircuitBreakerOpen(selectionId, "search_imdb")
        return SearchResult.Error("Service temporarily unavailable due to circuit breaker")
    }

    if (!rateLimitManager.isRequestAllowed()) {
        SubtitleLogger.logSkipped(selectionId, SubtitleLogger.LogStep.SEARCH_STARTED, SubtitleLogger.LogLayer.LAYER2, null, "download_rate_limited", mapOf("action" to "search_imdb"))
        return SearchResult.Error("Rate limit exceeded")
    }

    val allCandidates = mutableListOf<SubtitleCandidate>()
    var currentPage = 1

    return try {
        val inputRaw = imdbId.trim()
        val normalizedId = normalizeImdbId(imdbId)

        // Formats go in this order: the trimmed input if it starts with tt in any case, then the
        // normalized ID, then the normalized ID without leading zeros when that differs. For a
        // normalized ID of 0012345 the third entry is 12345; an ID beginning with tt has no
        // leading zeros, so no third entry is added. distinct drops the input when it equals the
        // normalized form.
        val formats = buildList {
            if (inputRaw.startsWith("tt", ignoreCase = true)) add(inputRaw)
            add(normalizedId)
            val stripped = normalizedId.trimStart('0')
            if (stripped.isNotBlank() && stripped != normalizedId) add(stripped)
        }.distinct()
        val maxPage = 10

        for (format in formats) {
            // The page count restarts for each format, so pages_scanned later reflects only the
            // last format tried.
            currentPage = 1

            // If the limiter refuses here, this format is skipped without a request, and the next
            // format is checked the same way.
            if (rateLimitManager.isRequestAllowed()) {
                var pageResponse = executeGet(buildSearchRequest(null, null, format, null, languages, currentPage))

                while (true) {
                    rateLimitManager.recordRequest()

                    val shouldContinue = pageResponse.use { response ->
                        if (!response.isSuccessful) {
                            // The error result is not used; the next format is tried
                            readBody(selectionId, response, "search_imdb")
                            return@use false
                        }

                        val body = response.body?.string() ?: ""
                        val json = JSONObject(body)
                        val dataArray = json.optJSONArray("data") ?: JSONArray()
                        val pageCandidates = parseSubtitles(dataArray)
                        allCandidates.addAll(pageCandidates)

                        val totalCount = json.optInt("total_count", 0)
                        val perPage = json.optInt("per_page", 20)
                        // This is the same test as in the hash search. Paging continues while page
                        // times per_page is below total_count, the page was not empty and fewer
                        // than ten pages have been read.
                        if ((currentPage * perPage) < totalCount && pageCandidates.isNotEmpty() && currentPage < maxPage) {
                            currentPage++
                            true
                        } else {
                            false
                        }
                    }

                    if (!shouldContinue || currentPage > maxPage || !rateLimitManager.isRequestAllowed()) break

                    pageResponse = executeGet(buildSearchRequest(null, null, format, null, languages, currentPage))
                }
            }

            // Later formats are tried only while nothing has been found, so their results are
            // never merged with an earlier format's.
            if (allCandidates.isNotEmpty()) break
        }

        // The logged ID is the normalized one, even when another format produced the results.
        SubtitleLogger.logSuccess(
            selectionId, SubtitleLogger.LogStep.SEARCH_COMPLETED, SubtitleLogger.LogLayer.LAYER2,
            durationMs = 0,
        additionalData = mapOf("search_type" to "imdb_id", "candidates_count" to allCandidates.size.toString(), "pages_scanned" to currentPage.toString(), "imdb_id" to normalizeImdbId(imdbId))
        )
        SearchResult.Success(allCandidates, "imdb_id")
    } catch (e: Exception) {
        networkErrorResult(selectionId, e, "search_imdb")
    }
}
