/*
 * Holds a user's profile strings, a vipType code and space counters, and every property has a
 * default.
 */
package com.garretec.tv.data.network.pan123.dto

import com.google.gson.annotations.SerializedName

/**
 * The space values are Long, so totals past the Int range still fit.
 */
data class Pan123UserInfoResponse(
    @SerializedName("passportId") val passportId: String? = null,
    @SerializedName("nickName") val nickName: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("vipType") val vipType: Int = 0,
    @SerializedName("vipExpireAt") val vipExpireAt: String? = null,
    @SerializedName("spaceUsed") val spaceUsed: Long = 0L,
    @SerializedName("spaceTotal") val spaceTotal: Long = 0L
)
