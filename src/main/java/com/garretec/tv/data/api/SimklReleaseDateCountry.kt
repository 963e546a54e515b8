/*
 * Pairs one country code, read from JSON key iso_3166_1, with its release-date entries.
 */
package com.garretec.tv.data.api

import com.google.gson.annotations.SerializedName

data class SimklReleaseDateCountry(
    @SerializedName("iso_3166_1") val iso3166_1: String? = null,
    val results: List<SimklReleaseDateItem>? = null
)
