package com.garretec.tv.data.api

import com.google.gson.annotations.SerializedName

/**
 * Simkl movies/{id} or tv/{id} with extended=full.
 */
data class SimklDetailResponse(
    val title: String? = null,
    val year: Int? = null,
    val type: String? = null,
    val ids: SimklDetailIds = SimklDetailIds(),
    val ratings: SimklRatings? = null,
    val rank: Int? = null,
    val droprate: String? = null,
    val runtime: Int? = null,
    val certification: String? = null,
    val overview: String? = null,
    val genres: List<String>? = null,
    val country: String? = null,
    val trailers: List<SimklTrailer>? = null,
    @SerializedName("alt_titles") val altTitles: List<SimklAltTitle>? = null,
    @SerializedName("release_dates") val releaseDates: List<SimklReleaseDateCountry>? = null,
    val status: String? = null,
    val network: String? = null,
    @SerializedName("total_episodes") val totalEpisodes: Int? = null,
    @SerializedName("year_start_end") val yearStartEnd: String? = null,
    @SerializedName("first_aired") val firstAired: String? = null,
    @SerializedName("last_aired") val lastAired: String? = null,
    val airs: SimklAirs? = null,
    val director: String? = null,
    val budget: Long? = null,
    val revenue: Long? = null,
)
