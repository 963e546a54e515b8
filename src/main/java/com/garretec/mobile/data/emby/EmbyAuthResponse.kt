package com.garretec.mobile.data.emby

import kotlinx.serialization.Serializable

/** Minimal subset of Emby's authenticate response. */
@Serializable
data class EmbyAuthResponse(
    val AccessToken: String? = null,
    val ServerId: String? = null,
    val ServerName: String? = null,
    val User: EmbyUser? = null,
)
