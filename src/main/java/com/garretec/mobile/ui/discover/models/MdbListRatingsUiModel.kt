/*
 * Serializable UI model of per-source scores, each nullable: two as Float, two as Int.
 */
package com.garretec.mobile.ui.discover.models

import kotlinx.serialization.Serializable

@Serializable
data class MdbListRatingsUiModel(
    val tmdb: Float?,
    val imdb: Float?,
    val rtTomatometer: Int?,
    val metacritic: Int?,
)
