package com.garretec.mobile.ui.detail

import com.garretec.tv.data.api.RatingsResult

/**
 * Fetches OMDb ratings (IMDb, Rotten Tomatoes, Metacritic) for a given IMDb ID.
 */
internal class FetchOmdbRatings(
    private val model: DetailViewModel,
    private val imdbId: String
) {
    suspend operator fun invoke(): RatingsResult? {
        // Returns the repository result unchanged, including null; nothing is retried or mapped
        // here.
        return model.omdbRepository.fetchRatings(imdbId)
    }
}
