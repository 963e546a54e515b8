package com.garretec.mobile.ui.detail

import com.garretec.tv.data.database.entity.MediaEntity

/** The poster colours of the opened movie (the movie counterpart of the series loaders' extractColors). */
internal class LoadRecommendationsTask(private val model: DetailViewModel) {
    suspend operator fun invoke() {
        model.extractColors()
    }
}

/** Similar titles for the opened movie, by its path, genres and TMDB id. */
internal class LoadPlaybackStateTask(
    private val model: DetailViewModel,
    private val mediaId: String,
    private val media: MediaEntity,
) {
    operator fun invoke() {
        model.loadSimilarRecommendations(mediaId, media.genres, media.tmdbId)
    }
}

/** TMDB rich metadata (collection, recommendations, images, reviews) of the opened movie. */
internal class LoadRelatedMediaTask(
    private val model: DetailViewModel,
    private val media: MediaEntity,
) {
    operator fun invoke() {
        model.loadRichMeta("movie", media.tmdbId)
    }
}
