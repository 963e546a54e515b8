/*
 * Decodes a PIN response; every field defaults to null, so absent keys leave it null.
 */
package com.garretec.mobile.data.plex

import kotlinx.serialization.Serializable

@Serializable
data class PlexPinResponse(
    val id: Int? = null,
    val code: String? = null,
    val expiresIn: Int? = null,
    val authToken: String? = null,
    val new: Boolean? = null,
    val clientIdentifier: String? = null,
    val username: String? = null,
)
