package com.garretec.mobile.data.emby

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Minimal subset of Emby's authenticate response. */
@Serializable
data class EmbyAuthResponse(
    @SerialName("AccessToken") val accessToken: String? = null,
    @SerialName("ServerId") val serverId: String? = null,
    @SerialName("ServerName") val serverName: String? = null,
    @SerialName("User") val user: EmbyUser? = null,
)
