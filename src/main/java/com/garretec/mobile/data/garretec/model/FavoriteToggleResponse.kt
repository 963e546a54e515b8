/*
 * Toggle result giving the added flag for one tmdbId and mediaType.
 */
package com.garretec.mobile.data.garretec.model

data class FavoriteToggleResponse(
    val added: Boolean,
    val tmdbId: Int,
    val mediaType: String,
)
