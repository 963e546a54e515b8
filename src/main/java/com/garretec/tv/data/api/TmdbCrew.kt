/*
 * One crew member of a credits list; its fields are named as TMDB's JSON keys.
 */
package com.garretec.tv.data.api

data class TmdbCrew(
    val id: Int,
    val name: String,
    val job: String? = null,
    val department: String? = null,
    val profile_path: String? = null
)
