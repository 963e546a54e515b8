/*
 * Carries a titled, ordered list of setup step strings and an optional help link.
 */
package com.garretec.tv.data.network.pan123.dto

import com.google.gson.annotations.SerializedName

data class Pan123SetupGuideData(
    @SerializedName("title") val title: String,
    @SerializedName("steps") val steps: List<String> = emptyList(),
    @SerializedName("helpUrl") val helpUrl: String? = null
)
