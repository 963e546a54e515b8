/*
 * Holds the optional Directory list nested inside a Plex MediaContainer.
 */
package com.garretec.mobile.data.plex

import kotlinx.serialization.Serializable

@Serializable
data class PlexDirectoriesContainer(
    val Directory: List<PlexDirectory>? = null,
)
