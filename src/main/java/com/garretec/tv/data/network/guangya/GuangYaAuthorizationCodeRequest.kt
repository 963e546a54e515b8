/*
 * Request body for exchanging an authorization code with its PKCE verifier; grant_type defaults to
 * authorization_code and is serialized with the rest.
 */
package com.garretec.tv.data.network.guangya

import com.google.gson.annotations.SerializedName

data class GuangYaAuthorizationCodeRequest(
    @SerializedName("client_id") val clientId: String,
    @SerializedName("grant_type") val grantType: String = "authorization_code",
    @SerializedName("code") val code: String,
    @SerializedName("code_verifier") val codeVerifier: String,
    @SerializedName("redirect_uri") val redirectUri: String,
)
