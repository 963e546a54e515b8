/*
 * The two media kinds a ranking item can carry, each with its route segment and display name.
 */
package com.garretec.mobile.ui.discover.models

import kotlinx.serialization.Serializable

/**
 * Movie/TV only.
 */
@Serializable
enum class MediaType(
    val routeValue: String,
    val displayName: String,
) {
    /**
     * Unlike MediaCategory, there is no MIXED; these route and display values match
     * MediaCategory's MOVIE and TV.
     */
    MOVIE("movie", "Movie"),
    /**
     * The trailing comma lets entries be added without editing this line.
     */
    TV("tv", "TV"),
}
