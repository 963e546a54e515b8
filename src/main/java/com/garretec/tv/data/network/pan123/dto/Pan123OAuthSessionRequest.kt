package com.garretec.tv.data.network.pan123.dto

import com.google.gson.annotations.SerializedName

/**
 * OAuth 会话请求
 */
data class Pan123OAuthSessionRequest(
    @SerializedName("deviceName")
    val deviceName: String? = null,
    
    @SerializedName("deviceId")
    val deviceId: String? = null,
    
    @SerializedName("deviceType")
    val deviceType: String = "MOBILE"
)
