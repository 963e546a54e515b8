/*
 * Media kinds, each with a route token and display label.
 */
package com.garretec.mobile.ui.discover.models

import kotlinx.serialization.Serializable

@Serializable
enum class MediaCategory(
    val routeValue: String,
    val displayName: String,
) {
    MOVIE("movie", "Movie"),
    TV("tv", "TV"),
    MIXED("mixed", "Movie/TV"),
    ;

    companion object {
        /**
         * Case-insensitive; null or any unrecognized value, such as "film", yields MIXED.
         */
        fun parse(value: String?): MediaCategory = when (value?.lowercase()) {
            "movie", "movies" -> MOVIE
            "tv", "series", "show", "shows" -> TV
            else -> MIXED
        }
    }
}
