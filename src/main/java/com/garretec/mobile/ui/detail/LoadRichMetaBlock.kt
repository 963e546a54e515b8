package com.garretec.mobile.ui.detail

/** Triggers the rich metadata load for the detail item. */
class LoadRichMetaBlock(
    private val model: DetailViewModel,
    private val mediaType: String,
    private val tmdbId: Int,
    private val detailResult: DetailViewModel.DetailResult,
) {
    suspend operator fun invoke() {
        // Forwards the IMDb id and poster path taken from the already loaded detail result,
        // together with the TMDB id.
        model.loadRichMeta(mediaType, tmdbId, detailResult.imdbId, detailResult.posterPath)
    }
}
