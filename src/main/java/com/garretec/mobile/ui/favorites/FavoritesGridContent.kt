/*
 * Plugs the favorites list into a lazy grid as a function object, so it can be passed wherever a
 * LazyGridScope builder lambda is expected. Each invocation adds one item per entry in the current
 * uiState, keyed by FavoriteItemKeyFunction, and renders it with FavoriteItemCard.
 */
package com.garretec.mobile.ui.favorites

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.garretec.mobile.ui.components.poster.PosterDisplayState

class FavoritesGridContent(
    private val uiState: State<FavoritesUiState>,
    private val displayMode: MutableState<PosterDisplayState>,
    private val onItemClick: (Int, String) -> Unit
) : (LazyGridScope) -> Unit {

    override fun invoke(gridScope: LazyGridScope) {
        gridScope.items(
            items = uiState.value.items,
            key = FavoriteItemKeyFunction(),
            contentType = { null }
        ) { item ->
            val showTitle = !displayMode.value.isCompact
            FavoriteItemCard(
                item = item,
                showTitle = showTitle,
                onClick = { onItemClick(item.tmdbId, item.mediaType) }
            )
        }
    }
}
