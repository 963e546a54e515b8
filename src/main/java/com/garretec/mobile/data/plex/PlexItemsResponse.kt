/*
 * Wraps a decoded media container and exposes its items and total with safe defaults.
 */
package com.garretec.mobile.data.plex

import kotlinx.serialization.Serializable

@Serializable
data class PlexItemsResponse(val MediaContainer: PlexMediaContainer? = null) {
    /**
     * A missing container yields an empty list.
     */
    val items: List<PlexItem>
        get() = MediaContainer?.items.orEmpty()

    /**
     * A missing container yields 0.
     */
    val totalSize: Int
        get() = MediaContainer?.totalSize ?: 0
}
