package com.garretec.mobile.ui.detail

/**
 * Fetches the TMDB vote_average for a title using its TMDB ID.
 */
internal class FetchTmdbRating(
    private val mediaType: String,
    private val viewModel: DetailViewModel,
    private val tmdbId: Int,
    private val tmdbLanguage: String
) {
    suspend operator fun invoke(): Float? {
        // Any mediaType other than "tv" is fetched as a movie. The result is null when the details
        // or vote_average are missing.
        return if (mediaType == "tv") {
            viewModel.tmdbScraper.fetchTvDetails(tmdbId, tmdbLanguage)?.vote_average?.toFloat()
        } else {
            viewModel.tmdbScraper.fetchMovieDetails(tmdbId, tmdbLanguage)?.vote_average?.toFloat()
        }
    }
}
