/*
 * Models the Baidu user-info reply for both Gson and kotlinx.serialization. Every field has a
 * default, so a missing key decodes to zero, an empty string or null instead of failing.
 */
package com.garretec.tv.data.network.baidu.dto

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * errno and uk carry no SerialName because their property names already match the JSON keys.
 */
@Serializable
data class BaiduUserInfoResponse(
    @SerializedName("errno")
    val errno: Int = 0,
    @SerializedName("error_code")
    @SerialName("error_code")
    val errorCode: Int? = null,
    @SerializedName("baidu_name")
    @SerialName("baidu_name")
    val baiduName: String = "",
    @SerializedName("netdisk_name")
    @SerialName("netdisk_name")
    val netdiskName: String = "",
    @SerializedName("vip_type")
    @SerialName("vip_type")
    val vipType: Int = 0,
    @SerializedName("uk")
    val uk: Long = 0,
)
