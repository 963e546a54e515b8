package com.garretec.tv.data.subtitle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Hash match lookup: wrap [OpenSubtitlesClient.searchByHash] to find OpenSubtitles
 * candidates by file hash, then select the best result by (language priority, rating, downloadCount).
 */

/**
 * Helper object that encapsulates hash-based OpenSubtitles lookup with error handling,
 * timeout management, and best-candidate selection by language priority.
 */
object HashMatchLookup {

    /** Maximum number of concurrent hash lookups. */
    private const val MAX_CONCURRENT_HASHES = 3

    /** Hash lookup timeout in milliseconds. */
    private const val HASH_MATCH_TIMEOUT_MS = 5_000L

    /**
     * Looks up an OpenSubtitles subtitle by [hash] and [fileSize] via
     * [OpenSubtitlesClient.searchByHash].
     *
     * Timeout: 5000ms. On timeout, returns [SingleSearchResult.SingleSearchError].
     *
     * Best-candidate selection:
     *  1. Language match (preferredLanguages[0] > [1] > [2])
     *  2. Highest rating (if language matches)
     *  3. Highest downloadCount (if all above are equal)
     *
     * Returns [SingleSearchResult.SingleSearchFound] with the best candidate,
     * or [SingleSearchResult.SingleSearchIdle] if no results.
     * Returns [SingleSearchResult.SingleSearchError] on timeout or API error.
     */
    internal suspend fun findByHash(
        selectionId: String,
        hash: String,
        fileSize: Long,
        openSubtitlesClient: OpenSubtitlesClient,
        preferredLanguages: List<String>,
    ): SingleSearchResult {
        // The 5,000 ms limit covers both the network call and the candidate selection. On expiry
        // the block yields null, and the elvis below turns that into an error result, never Idle.
        return withTimeoutOrNull(HASH_MATCH_TIMEOUT_MS) {
            val result = withContext(Dispatchers.IO) {
                openSubtitlesClient.searchByHash(selectionId, hash, fileSize, preferredLanguages)
            }

            when (result) {
                is SearchResult.Success -> {
                    val candidates = result.candidates
                    // A successful response with no candidates counts as nothing found (Idle),
                    // which is kept apart from an API error.
                    if (candidates.isEmpty()) {
                        SingleSearchResult.SingleSearchIdle
                    } else {
                        // Position of each language in the preference list; unknown languages rank last
                        val languageOrder = preferredLanguages.withIndex().associate { it.value to it.index }
                        // A lower language index wins first, then a higher rating, then a higher
                        // downloadCount. With ["en","fr"], an "fr" candidate rated 9 loses to an
                        // "en" one rated 5, and an unlisted language ranks below both. On a full
                        // tie the earliest candidate in API order is kept.
                        val candidate = candidates.minWithOrNull(
                            compareBy<SubtitleCandidate> { languageOrder[it.language] ?: Int.MAX_VALUE }
                                .thenByDescending { it.rating }
                                .thenByDescending { it.downloadCount },
                        )
                        if (candidate != null) {
                            SingleSearchResult.Found(candidate)
                        } else {
                            SingleSearchResult.SingleSearchIdle
                        }
                    }
                }
                is SearchResult.Error -> {
                    SingleSearchResult.Error(result.message)
                }
            }
        } ?: SingleSearchResult.Error("Hash lookup timed out after ${HASH_MATCH_TIMEOUT_MS}ms")
    }

}
