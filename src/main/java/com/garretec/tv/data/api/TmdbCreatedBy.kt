/*
 * Creator record with id, name and an optional profile path.
 */
package com.garretec.tv.data.api

data class TmdbCreatedBy(
    val id: Int,
    val name: String,
    val profile_path: String? = null
)
