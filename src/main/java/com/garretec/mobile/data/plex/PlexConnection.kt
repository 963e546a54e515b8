/*
 * Decoded from JSON with every field optional; when isPlexDirect is absent, it is derived from uri
 * containing ".plex.direct".
 */
package com.garretec.mobile.data.plex

import kotlinx.serialization.Serializable

/**
 * One address of a server in a plex.tv resources answer. A missing flag decodes as false.
 */
@Serializable
data class PlexConnection(
    val protocol: String? = null,
    val address: String? = null,
    val port: Int? = null,
    val uri: String? = null,
    val local: Boolean = false,
    val relay: Boolean = false,
    val isPlexDirect: Boolean = uri?.contains(".plex.direct") == true,
) {
    /**
     * Case-insensitive, so "HTTPS" counts; a null protocol gives false.
     */
    val https: Boolean
        get() = protocol.equals("https", ignoreCase = true)
}
