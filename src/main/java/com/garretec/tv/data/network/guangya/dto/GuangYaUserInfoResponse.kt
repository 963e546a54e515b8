/*
 * Gson model of the user-info answer, with the account fields nested in Data; code and vipStatus
 * are nullable, so an absent value stays apart from zero.
 */
package com.garretec.tv.data.network.guangya.dto

import com.google.gson.annotations.SerializedName

/** Answer of user/get_user_info; data is null on a failed call. */
data class GuangYaUserInfoResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("msg") val msg: String = "",
    @SerializedName("data") val data: Data? = null,
) {
    data class Data(
        @SerializedName("userId") val userId: String = "",
        @SerializedName("nickName") val nickName: String = "",
        @SerializedName("vipStatus") val vipStatus: Int? = null,
    )
}
