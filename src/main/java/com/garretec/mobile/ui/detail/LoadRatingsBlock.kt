package com.garretec.mobile.ui.detail

/** Loads TMDB/OMDb ratings for the detail item. */
class LoadRatingsBlock(
    private val model: DetailViewModel,
    private val imdbId: String,
    private val tmdbId: Int,
    private val mediaType: String,
) {
    suspend operator fun invoke() {
        // Delegates the TMDB/OMDb ratings lookup to the model with both ids and the media type.
        model.loadTmdbOmdbRatings(imdbId, tmdbId, mediaType)
    }
}
