/*
 * Holds the Gson-mapped OAuth status reply; binding and error stay null when the JSON leaves them
 * out.
 */
package com.garretec.tv.data.network.pan123.dto

import com.google.gson.annotations.SerializedName

data class Pan123OAuthStatusResponse(
    @SerializedName("status") val status: String,
    @SerializedName("binding") val binding: Pan123BindingResponse? = null,
    @SerializedName("error") val error: String? = null
)
