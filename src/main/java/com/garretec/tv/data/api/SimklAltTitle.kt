/*
 * Describes one alternative title, read through Gson; every field is nullable and defaults to
 * null.
 */
package com.garretec.tv.data.api

import com.google.gson.annotations.SerializedName

data class SimklAltTitle(
    val title: String? = null,
    @SerializedName("name") val name: String? = null,
    val country: String? = null,
    val lang: Int? = null,
    val type: String? = null
)
