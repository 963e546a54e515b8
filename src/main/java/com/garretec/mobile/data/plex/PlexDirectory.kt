package com.garretec.mobile.data.plex

import kotlinx.serialization.Serializable

/**
 * A library section of a Plex server (/library/sections/all).
 */
@Serializable
data class PlexDirectory(
    val key: String? = null,
    val title: String? = null,
    val type: String? = null,
    val thumb: String? = null,
    val art: String? = null,
)
