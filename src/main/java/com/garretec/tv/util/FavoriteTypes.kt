package com.garretec.tv.util

import com.garretec.tv.data.database.entity.MediaEntity

/*
 * Shared helpers for the favorite type of a media entity.
 */
const val FAVORITE_TYPE_MOVIE = "movie"
const val FAVORITE_TYPE_TV = "tv"

fun favoriteTypeOf(entity: MediaEntity): String {
    val t = entity.mediaType
    val show = entity.seriesName
    return when {
        // A non-blank seriesName forces tv whatever mediaType says; any unlisted or null mediaType
        // becomes movie.
        !show.isNullOrBlank() -> FAVORITE_TYPE_TV
        t == FAVORITE_TYPE_TV || t == "episode" || t == "series" -> FAVORITE_TYPE_TV
        else -> FAVORITE_TYPE_MOVIE
    }
}
