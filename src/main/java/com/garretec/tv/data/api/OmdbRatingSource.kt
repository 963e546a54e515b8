/*
 * One rating entry; Gson maps the capitalised Source and Value keys.
 */
package com.garretec.tv.data.api

import com.google.gson.annotations.SerializedName

data class OmdbRatingSource(
    @SerializedName("Source") val source: String,
    @SerializedName("Value") val value: String,
)
