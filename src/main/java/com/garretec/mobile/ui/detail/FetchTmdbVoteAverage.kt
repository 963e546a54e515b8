/*
 * Picks the TV or movie lookup by isSeries and returns its vote average as a Float, or null when
 * the scraper returns no detail.
 */
package com.garretec.mobile.ui.detail

/**
 * Fetches the TMDB vote-average rating for a movie or TV show.
 */
internal class FetchTmdbVoteAverage(
    private val model: DetailViewModel,
    private val isSeries: Boolean,
    private val tmdbId: Int?,
    private val tmdbLanguage: String
) {
    suspend operator fun invoke(): Float? {
        return if (isSeries) {
            // A null tmdbId throws here, before any request is made.
            val detail = model.tmdbScraper.fetchTvDetails(tmdbId!!, tmdbLanguage)
            detail?.vote_average?.toFloat()
        } else {
            val detail = model.tmdbScraper.fetchMovieDetails(tmdbId!!, tmdbLanguage)
            detail?.vote_average?.toFloat()
        }
    }
}
