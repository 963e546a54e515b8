/*
 * Gson model holding a signedURL, its urlDuration and a nullable requestId; the non-null fields
 * default to an empty string and zero.
 */
package com.garretec.tv.data.network.guangya.dto

import com.google.gson.annotations.SerializedName

data class GuangYaVodUrlData(
    @SerializedName("signedURL")
    val signedURL: String = "",

    @SerializedName("urlDuration")
    val urlDuration: Int = 0,

    @SerializedName("requestId")
    val requestId: String? = null
)
