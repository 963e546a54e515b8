package com.garretec.mobile.ui.discover.models

import kotlinx.serialization.Serializable

/**
 * One title of a TMDB ranking or search; id is "TMDB_<type>_<tmdbId>", rank starts at 1.
 */
@Serializable
data class RankingItem(
    val id: String,
    val tmdbId: Int,
    val mediaType: MediaType,
    val rank: Int,
    val title: String,
    val year: Int? = null,
    val overview: String? = null,
    val posterUrl: String? = null,
    val backdropUrl: String? = null,
    val rating: Float? = null,
    val popularity: Double? = null,
    val voteCount: Int? = null,
    val sourceEndpoint: String = "",
    val logoUrl: String? = null,
)
