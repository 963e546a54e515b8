package com.garretec.tv.data.network.guangya.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of the account host's token endpoint (device-code poll, refresh, code exchange). While
 * the user has not confirmed yet, error is "authorization_pending" (or "slow_down") and no token
 * is set.
 */
data class GuangYaTokenResponse(
    @SerializedName("access_token") val accessToken: String = "",
    @SerializedName("refresh_token") val refreshToken: String = "",
    @SerializedName("expires_in") val expiresIn: Int = 0,
    @SerializedName("token_type") val tokenType: String = "",
    @SerializedName("error") val error: String? = null,
    @SerializedName("error_description") val errorDescription: String? = null,
)
