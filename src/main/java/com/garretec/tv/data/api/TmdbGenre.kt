/*
 * Pairs a required numeric id with a required, non-null name string.
 */
package com.garretec.tv.data.api

data class TmdbGenre(
    val id: Int,
    val name: String
)
