/*
 * Describes whether a bound account may list and play files, why it may not, its quota figures,
 * its root directory and an optional nested setup guide.
 */
package com.garretec.tv.data.network.pan123.dto

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so an instance built with no arguments denies listing and
 * playback and reports zero quota.
 */
data class Pan123CapabilityData(
    @SerializedName("canList") val canList: Boolean = false,
    @SerializedName("canPlay") val canPlay: Boolean = false,
    @SerializedName("reason") val reason: String? = null,
    @SerializedName("vipType") val vipType: Int = 0,
    @SerializedName("quotaTotal") val quotaTotal: Long = 0,
    @SerializedName("quotaUsed") val quotaUsed: Long = 0,
    @SerializedName("quotaRemaining") val quotaRemaining: Long = 0,
    @SerializedName("rootDirectoryId") val rootDirectoryId: String? = null,
    @SerializedName("rootDirectoryName") val rootDirectoryName: String? = null,
    @SerializedName("setupGuide") val setupGuide: Pan123SetupGuideData? = null
)
