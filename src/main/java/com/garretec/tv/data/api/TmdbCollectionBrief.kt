package com.garretec.tv.data.api

/**
 * Holds a collection's id with an optional name, poster path and backdrop path.
 */
data class TmdbCollectionBrief(
    val id: Int,
    val name: String? = null,
    val poster_path: String? = null,
    val backdrop_path: String? = null
)
