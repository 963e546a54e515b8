package com.garretec.mobile.data.emby

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Emby user model.
 */
@Serializable
data class EmbyUser(
    @SerialName("Id") val id: String? = null,
    @SerialName("Name") val name: String? = null,
)
