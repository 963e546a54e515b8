/*
 * Wraps a list of sessions together with the session limit and count reported alongside it.
 */
package com.garretec.tv.data.network.pan123.dto

import com.google.gson.annotations.SerializedName

/**
 * Defaults are an empty list, a limit of 3, a count of 0 and no current id.
 */
data class Pan123SessionsResponse(
    @SerializedName("sessions") val sessions: List<Pan123Session> = emptyList(),
    @SerializedName("maxSessions") val maxSessions: Int = 3,
    @SerializedName("currentCount") val currentCount: Int = 0,
    @SerializedName("currentSessionId") val currentSessionId: String? = null
)
