/*
 * Decodes a top-level JSON object whose MediaContainer key holds the identity fields.
 */
package com.garretec.mobile.data.plex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlexIdentityResponse(
        @SerialName("MediaContainer") val mediaContainer: PlexIdentityContainer? = null
)
