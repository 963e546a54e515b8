/*
 * Movie artwork reply read by Gson; tmdb_id maps to tmdbId, and either logo list may be missing.
 */
package com.garretec.tv.data.api

import com.google.gson.annotations.SerializedName

data class FanartMovieResponse(
    val name: String? = null,
    @SerializedName("tmdb_id") val tmdbId: String? = null,
    val hdmovielogo: List<FanartImage>? = null,
    val movielogo: List<FanartImage>? = null,
)
