/*
 * Wraps an API reply as a status code, an optional message and a typed payload.
 */
package com.garretec.tv.data.network.pan123.dto

import com.google.gson.annotations.SerializedName

data class Pan123Envelope<T>(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: T? = null
) {
    /**
     * Only code 0 counts as success, and data can still be null then.
     */
    fun isSuccess() = code == 0
}
