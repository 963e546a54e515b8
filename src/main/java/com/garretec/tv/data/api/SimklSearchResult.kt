/*
 * Describes one Simkl search hit, with its identifiers nested in a SimklSearchIds object.
 */
package com.garretec.tv.data.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a hit without ids still gets an empty SimklSearchIds.
 */
data class SimklSearchResult(
    val title: String? = null,
    val year: Int? = null,
    val type: String? = null,
    @SerializedName("anime_type") val animeType: String? = null,
    val status: String? = null,
    @SerializedName("total_episodes") val totalEpisodes: Int? = null,
    val poster: String? = null,
    val ids: SimklSearchIds = SimklSearchIds()
)
