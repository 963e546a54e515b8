/*
 * Holds one deserialized Plex response page: its paging counts and the listed items.
 */
package com.garretec.mobile.data.plex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any absent JSON key leaves its field null, and items is read from the "Metadata" key.
 */
@Serializable
data class PlexMediaContainer(
    val size: Int? = null,
    val totalSize: Int? = null,
    val offset: Int? = null,
    @SerialName("Metadata") val items: List<PlexItem>? = null,
)
