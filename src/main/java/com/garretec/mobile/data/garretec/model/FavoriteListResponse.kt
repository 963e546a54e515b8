/*
 * Wraps the list of favorite entries returned in one reply.
 */
package com.garretec.mobile.data.garretec.model

data class FavoriteListResponse(
    val favorites: List<FavoriteItem>,
)
