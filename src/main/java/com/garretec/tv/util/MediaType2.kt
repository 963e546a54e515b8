/*
 * Lists three media categories: movie, TV show and unknown.
 */
package com.garretec.tv.util

enum class MediaType2 {
    MOVIE,
    TV_SHOW,
    UNKNOWN
}
