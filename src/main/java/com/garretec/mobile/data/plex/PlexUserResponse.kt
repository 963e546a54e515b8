/*
 * Serializable user record; every field defaults to null, so missing keys still decode.
 */
package com.garretec.mobile.data.plex

import kotlinx.serialization.Serializable

@Serializable
data class PlexUserResponse(
    val id: Int? = null,
    val username: String? = null,
    val email: String? = null,
    val title: String? = null,
)
