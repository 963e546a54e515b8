package com.garretec.tv.data.network.guangya.dto

import com.google.gson.annotations.SerializedName

/** One resolution of a video in get_file_detail's videoResource; defaultResolution marks the one played first. */
data class GuangYaVideoInfo(
    @SerializedName("resolution") val resolution: GuangYaResolution? = null,
    @SerializedName("defaultResolution") val defaultResolution: Boolean = false,
)
