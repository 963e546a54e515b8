/*
 * Defaults begin in loading with no items, so the spinner shows first.
 */
package com.garretec.mobile.ui.favorites

data class FavoritesUiState(
    val items: List<FavoriteUiItem> = emptyList(),
    val isLoading: Boolean = true,
    val isEmpty: Boolean = false
)
