/*
 * Gson reads a summary of one list into this; every property is nullable with a default.
 */
package com.garretec.mobile.data.mdblist

import com.google.gson.annotations.SerializedName

data class MdbListInfoDto(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName(value = "mediaType", alternate = ["mediatype", "media_type"]) val mediaType: String? = null,
    @SerializedName(value = "itemCount", alternate = ["items", "item_count"]) val itemCount: Int? = null,
    @SerializedName("likes") val likes: Int? = null,
    @SerializedName(value = "userName", alternate = ["user_name"]) val userName: String? = null
)
