package com.garretec.mobile.data.emby

import kotlinx.serialization.Serializable

/**
 * Emby user model.
 */
@Serializable
data class EmbyUser(
    val Id: String? = null,
    val Name: String? = null,
)
