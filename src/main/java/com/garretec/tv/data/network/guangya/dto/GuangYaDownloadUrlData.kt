/*
 * Holds a signed URL and its duration, which default to an empty string and zero when omitted.
 */
package com.garretec.tv.data.network.guangya.dto

import com.google.gson.annotations.SerializedName

data class GuangYaDownloadUrlData(
    @SerializedName("signedURL") val signedURL: String = "",
    @SerializedName("urlDuration") val urlDuration: Int = 0
)
