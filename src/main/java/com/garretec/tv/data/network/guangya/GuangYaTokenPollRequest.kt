/*
 * Holds an OAuth device-code grant whose fields Gson serializes under snake_case keys, with the
 * grant type defaulting to the device-code URN.
 */
package com.garretec.tv.data.network.guangya

import com.google.gson.annotations.SerializedName

data class GuangYaTokenPollRequest(
    @SerializedName("grant_type")
    val grantType: String = "urn:ietf:params:oauth:grant-type:device_code",
    @SerializedName("device_code")
    val deviceCode: String,
    @SerializedName("client_id")
    val clientId: String
)
