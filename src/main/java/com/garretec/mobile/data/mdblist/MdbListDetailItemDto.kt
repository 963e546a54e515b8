/*
 * Gson reads one list entry into this: rank, identifiers, media type, year, poster, runtime,
 * genres, description and ratings. Every property is nullable with a default, so any key missing
 * from the JSON stays null.
 */
package com.garretec.mobile.data.mdblist

import com.google.gson.annotations.SerializedName

/**
 * Alternate names let this class read camelCase, snake_case or lowercase keys; mediaType also
 * accepts type, and genres also accepts genre.
 */
data class MdbListDetailItemDto(
    @SerializedName("rank") val rank: Int? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName(value = "imdbId", alternate = ["imdb_id", "imdbid"]) val imdbId: String? = null,
    @SerializedName(value = "tmdbId", alternate = ["tmdb_id", "tmdbid"]) val tmdbId: Int? = null,
    @SerializedName(value = "mediaType", alternate = ["mediatype", "media_type", "type"]) val mediaType: String? = null,
    @SerializedName(value = "releaseYear", alternate = ["release_year", "year"]) val releaseYear: Int? = null,
    @SerializedName(value = "posterUrl", alternate = ["poster_url", "poster"]) val posterUrl: String? = null,
    @SerializedName(value = "runtimeMinutes", alternate = ["runtime_minutes"]) val runtimeMinutes: Int? = null,
    @SerializedName(value = "genres", alternate = ["genre"]) val genres: List<String>? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("ratings") val ratings: MdbListRatingsDto? = null
)
