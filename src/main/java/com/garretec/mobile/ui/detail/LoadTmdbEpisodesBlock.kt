package com.garretec.mobile.ui.detail

/** Loads TMDB episode data for the detail item. */
class LoadTmdbEpisodesBlock(
    private val model: DetailViewModel,
    private val tmdbId: Int,
    private val detailResult: DetailViewModel.DetailResult,
) {
    suspend operator fun invoke() {
        // Forwards the full detail result with the TMDB id to the model's episode loader.
        model.loadTmdbEpisodes(tmdbId, detailResult)
    }
}
