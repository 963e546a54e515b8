package com.garretec.tv.data.api

/**
 * Holds one cast member; id and name are required, while character, profile path and order are
 * optional.
 */
data class TmdbCast(
    val id: Int,
    val name: String,
    val character: String? = null,
    val profile_path: String? = null,
    val order: Int? = null
)
