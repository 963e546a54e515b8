/*
 * Fetches English reviews for a title, for use when the reviews in the user's language come back
 * empty. The request goes through the repository's TMDB service, and the repository converts the
 * results. The timeout value is only logged here.
 */
package com.garretec.mobile.data.detail

import app.media.RichReview
import timber.log.Timber

internal class FallbackReviewsFetcher(
    private val mediaType: String,
    private val tmdbId: Int,
    private val language: String,
    private val repository: DetailEnrichmentRepository,
    private val apiKey: String
) {
    suspend fun fetch(): List<RichReview> {
        Timber.i(
            "[DetailEnrich] reviews fallback start mediaType=%s tmdbId=%d fromLang=%s fallbackLang=en-US timeout=%dms",
            mediaType, tmdbId, language, repository.reviewFallbackTimeoutMs
        )
        // The language is always "en-US", whatever the language field holds. Any media type other
        // than "movie" or "tv" returns an empty list without a network call.
        return when (mediaType) {
            "movie" -> repository.toRichReviews(repository.tmdbService.getMovieReviews(tmdbId, apiKey, "en-US").results)
            "tv" -> repository.toRichReviews(repository.tmdbService.getTvReviews(tmdbId, apiKey, "en-US").results)
            else -> emptyList()
        }
    }
}
