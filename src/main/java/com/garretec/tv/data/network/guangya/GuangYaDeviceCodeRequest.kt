/*
 * Device-code request body whose scope defaults to an empty string and is still sent.
 */
package com.garretec.tv.data.network.guangya

import com.google.gson.annotations.SerializedName

data class GuangYaDeviceCodeRequest(
    @SerializedName("scope") val scope: String = "",
    @SerializedName("client_id") val clientId: String,
    @SerializedName("project_id") val projectId: String,
)
