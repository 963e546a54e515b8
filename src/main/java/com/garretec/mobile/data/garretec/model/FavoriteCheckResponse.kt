/*
 * Reply saying whether one item is marked as a favorite.
 */
package com.garretec.mobile.data.garretec.model

data class FavoriteCheckResponse(val isFavorite: Boolean)
