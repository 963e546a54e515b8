/*
 * Top-level wrapper in which both nesting levels may be absent.
 */
package com.garretec.mobile.data.plex

import kotlinx.serialization.Serializable

@Serializable
data class PlexDirectoriesResponse(
    val MediaContainer: PlexDirectoriesContainer? = null,
) {
    /**
     * Turns a missing container or missing list into an empty list, never null.
     */
    val directories: List<PlexDirectory>
        get() = MediaContainer?.Directory.orEmpty()
}
