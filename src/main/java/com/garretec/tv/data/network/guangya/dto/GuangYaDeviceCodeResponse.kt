package com.garretec.tv.data.network.guangya.dto

import com.google.gson.annotations.SerializedName

// ── API Response DTOs ──

data class GuangYaDeviceCodeResponse(
    @SerializedName("device_code") val deviceCode: String = "",
    @SerializedName("user_code") val userCode: String = "",
    @SerializedName("expires_in") val expiresIn: Int = 120,
    @SerializedName("interval") val interval: Int = 3,
    @SerializedName("verification_url") val verificationUrl: String = "",
    @SerializedName("verification_uri_complete") val verificationUriComplete: String = ""
)
