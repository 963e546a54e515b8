/*
 * Gson model holding two decimal and two whole-number scores; each stays null when its JSON key is
 * absent.
 */
package com.garretec.mobile.data.mdblist

import com.google.gson.annotations.SerializedName

data class MdbListRatingsDto(
    @SerializedName("tmdb") val tmdb: Float? = null,
    @SerializedName("imdb") val imdb: Float? = null,
    @SerializedName("rtTomatometer", alternate = ["rt_tomatometer"]) val rtTomatometer: Int? = null,
    @SerializedName("metacritic") val metacritic: Int? = null
)
