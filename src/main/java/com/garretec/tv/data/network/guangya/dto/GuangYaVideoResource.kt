/*
 * Gson model with optional info and bizId, which also deserializes from the key biziId.
 */
package com.garretec.tv.data.network.guangya.dto

import com.google.gson.annotations.SerializedName

data class GuangYaVideoResource(
    @SerializedName("info")
    val info: GuangYaVideoInfo? = null,

    @SerializedName("bizId", alternate = ["biziId"])
    val bizId: String? = null
)
