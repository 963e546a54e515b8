/*
 * Holds one entry of a curated list as Gson reads it from JSON, with every field nullable so a
 * missing key leaves null instead of failing.
 */
package com.garretec.mobile.data.mdblist

import com.google.gson.annotations.SerializedName

/**
 * The imdbId, mediaType and releaseYear fields each accept three JSON key spellings through their
 * alternates.
 */
data class MdbListCuratedItemDto(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("rank") val rank: Int? = null,
    @SerializedName("adult") val adult: Int? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("tvdbid") val tvdbId: Int? = null,
    @SerializedName(value = "imdb_id", alternate = ["imdbId", "imdbid"]) val imdbId: String? = null,
    @SerializedName(value = "mediatype", alternate = ["mediaType", "media_type"]) val mediaType: String? = null,
    @SerializedName(value = "release_year", alternate = ["releaseYear", "year"]) val releaseYear: Int? = null
)
