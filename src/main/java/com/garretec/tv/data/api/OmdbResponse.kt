/*
 * OMDb reply read by Gson with capitalised keys renamed to camel case; every field is nullable, so
 * a reply lacking ratings still parses.
 */
package com.garretec.tv.data.api

import com.google.gson.annotations.SerializedName

data class OmdbResponse(
    @SerializedName("imdbRating") val imdbRating: String? = null,
    @SerializedName("Metascore") val metascore: String? = null,
    @SerializedName("Ratings") val ratings: List<OmdbRatingSource>? = null,
    @SerializedName("Response") val response: String? = null,
    @SerializedName("Error") val error: String? = null,
)
