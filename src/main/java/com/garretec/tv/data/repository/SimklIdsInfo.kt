/*
 * Groups one title's identifiers on several services, and each may be null independently.
 */
package com.garretec.tv.data.repository

data class SimklIdsInfo(
    val simkl: Long?,
    val slug: String?,
    val tmdb: String?,
    val imdb: String?,
    val tvdb: String?,
    val letterboxd: String?,
    val traktslug: String?
)
