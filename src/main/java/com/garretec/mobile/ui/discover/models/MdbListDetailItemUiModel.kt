/*
 * Holds one ranked list entry for display: title, media type, genres, ratings, and optional
 * external IDs, year, poster, runtime and description.
 */
package com.garretec.mobile.ui.discover.models

import kotlinx.serialization.Serializable

/**
 * The serialization plugin generates a serializer for this class, so MediaCategory and
 * MdbListRatingsUiModel must also be serializable or compilation fails.
 */
@Serializable
data class MdbListDetailItemUiModel(
    val rank: Int,
    val title: String,
    val imdbId: String?,
    val tmdbId: Int?,
    val mediaType: MediaCategory,
    val releaseYear: Int?,
    val posterUrl: String?,
    val runtimeMinutes: Int?,
    val genres: List<String>,
    val description: String?,
    val ratings: MdbListRatingsUiModel
)
