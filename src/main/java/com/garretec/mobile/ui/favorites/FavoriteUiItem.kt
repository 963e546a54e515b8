/*
 * Holds one favorite's display fields; tmdbId plus mediaType form its grid key.
 */
package com.garretec.mobile.ui.favorites

data class FavoriteUiItem(
    val tmdbId: Int,
    val mediaType: String,
    val title: String,
    val posterPath: String,
    val isAvailable: Boolean,
    val dateAdded: Long
)
