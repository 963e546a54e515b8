/*
 * Serializable Emby user name and id; the server name is optional and defaults to null.
 */
package com.garretec.mobile.data.emby

import kotlinx.serialization.Serializable

@Serializable
data class EmbyCredentials(
    val username: String,
    val userId: String,
    val serverName: String? = null,
)
