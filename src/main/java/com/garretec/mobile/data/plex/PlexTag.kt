/*
 * Serializable tag entry whose fields all default to null when absent.
 */
package com.garretec.mobile.data.plex

import kotlinx.serialization.Serializable

@Serializable
data class PlexTag(
    val tag: String? = null,
    val id: String? = null,
    val role: String? = null,
    val thumb: String? = null
)
