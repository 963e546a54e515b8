/*
 * Carries a width and height that Gson reads from JSON.
 */
package com.garretec.tv.data.network.guangya.dto

import com.google.gson.annotations.SerializedName

/**
 * Missing fields stay zero.
 */
data class GuangYaResolution(
    @SerializedName("width")
    val width: Int = 0,

    @SerializedName("height")
    val height: Int = 0
)
