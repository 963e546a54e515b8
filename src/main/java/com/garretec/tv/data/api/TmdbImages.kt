/*
 * Groups three nullable image lists, each defaulting to null rather than an empty list.
 */
package com.garretec.tv.data.api

data class TmdbImages(
    val backdrops: List<TmdbImage>? = null,
    val posters: List<TmdbImage>? = null,
    val logos: List<TmdbImage>? = null
)
