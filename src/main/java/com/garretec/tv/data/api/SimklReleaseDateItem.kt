/*
 * One release-date entry: a numeric type code and the date text as received.
 */
package com.garretec.tv.data.api

import com.google.gson.annotations.SerializedName

data class SimklReleaseDateItem(
    val type: Int? = null,
    @SerializedName("release_date") val releaseDate: String? = null
)
