package com.garretec.mobile.ui.detail.models

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Item relacionado a um título.
 */
@StabilityInferred(parameters = 0)
data class RichRelatedItem(
    val tmdbId: Int,
    val mediaType: String,
    val title: String,
    val posterPath: String?,
    val backdropPath: String?,
    val overview: String?,
    val voteAverage: Double?,
    val releaseDate: String?,
    val playable: Boolean = false,
)
