package com.garretec.mobile.ui.detail

/** Triggers the rich metadata load for the detail item. */
class LoadRichMetaBlock(
    private val model: DetailViewModel,
    private val mediaType: String,
    private val tmdbId: Int,
    private val detailResult: DetailViewModel.DetailResult,
) {
    suspend operator fun invoke() {
        // Forwards the movie or TV details already loaded with the detail result, together with
        // the TMDB id, so the enrichment can reuse them.
        model.loadRichMeta(mediaType, tmdbId, detailResult.movieDetail, detailResult.tvDetail)
    }
}
