/*
 * Wraps the video list, which stays null when not set.
 */
package com.garretec.tv.data.api

data class TmdbVideos(
    val results: List<TmdbVideo>? = null
)
