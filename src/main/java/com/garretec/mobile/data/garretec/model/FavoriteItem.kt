/*
 * One favorite entry; mediaTitle defaults to an empty string when not supplied.
 */
package com.garretec.mobile.data.garretec.model

data class FavoriteItem(
    val id: Long,
    val tmdbId: Int,
    val mediaType: String,
    val mediaTitle: String = "",
    val createdAt: String,
)
