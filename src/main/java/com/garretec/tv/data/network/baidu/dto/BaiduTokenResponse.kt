/*
 * Holds the JSON body of a Baidu token reply, with field names mapped for both Gson and
 * kotlinx.serialization.
 */
package com.garretec.tv.data.network.baidu.dto

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BaiduTokenResponse(
    @SerializedName("access_token") @SerialName("access_token") val accessToken: String = "",
    @SerializedName("refresh_token") @SerialName("refresh_token") val refreshToken: String = "",
    @SerializedName("expires_in") @SerialName("expires_in") val expiresIn: Int = 0,
    @SerializedName("scope") val scope: String = "",
    @SerializedName("error") val error: String? = null,
    @SerializedName("errno") val errno: Int? = null,
    @SerializedName("error_description") @SerialName("error_description") val errorDescription: String? = null
)
