/*
 * Holds one title's detail record as a flat, immutable value, with most fields nullable so that
 * missing data stays null instead of defaulting.
 */
package com.garretec.tv.data.repository

import com.garretec.tv.data.api.SimklTrailer

/**
 * Only simklId, trailers, altTitles, ids and fetchedAt must be given, and releaseDates alone falls
 * back to an empty list, so a caller may leave it out.
 */
data class SimklDetailResult(
    val simklId: Long,
    val title: String?,
    val year: Int?,
    val type: String?,
    val rating: Float?,
    val ratingVotes: Int?,
    val imdbRating: Float?,
    val imdbVotes: Int?,
    val rank: Int?,
    val droprate: String?,
    val runtime: Int?,
    val certification: String?,
    val overview: String?,
    val genres: List<String>?,
    val country: String?,
    val trailers: List<SimklTrailer>,
    val altTitles: List<SimklAltTitleInfo>,
    val releaseDates: List<SimklReleaseDateInfo> = emptyList(),
    val ids: SimklIdsInfo,
    val status: String?,
    val network: String?,
    val totalEpisodes: Int?,
    val yearStartEnd: String?,
    val firstAired: String?,
    val lastAired: String?,
    val airs: SimklAirsInfo?,
    val director: String?,
    val budget: Long?,
    val revenue: Long?,
    val fetchedAt: Long
)
