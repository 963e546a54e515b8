/*
 * Gson body for the token refresh call. grant_type defaults to refresh_token, so callers supply
 * only the client ID and token.
 */
package com.garretec.tv.data.network.guangya

import com.google.gson.annotations.SerializedName

data class GuangYaRefreshTokenRequest(
    @SerializedName("client_id") val clientId: String,
    @SerializedName("grant_type") val grantType: String = "refresh_token",
    @SerializedName("refresh_token") val refreshToken: String
)
