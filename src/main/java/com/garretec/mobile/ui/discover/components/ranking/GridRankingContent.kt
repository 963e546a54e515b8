/*
 * Builds the lazy grid content in a fixed order: a full-width display mode row, then a full-width
 * genres title when genres are given, then one cell per ranking item. The top row and every cell
 * share one display mode state, so cells that read it follow its changes.
 */
package com.garretec.mobile.ui.discover.components.ranking

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import com.garretec.mobile.ui.components.poster.PosterDisplayState
import com.garretec.mobile.ui.discover.models.RankingItem

// Content of the rankings grid: a full-width search bar row, an optional genres
// subtitle and one cell per ranking item.
internal class GridRankingContent(
    private val genres: List<String>,
    private val items: List<RankingItem>,
    private val displayMode: MutableState<PosterDisplayState>,
    private val onItemClick: Function1<RankingItem, Unit>,
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        val searchBar = SearchBarItem(displayMode)
        // maxLineSpan makes the row cover every column, whatever the column count.
        scope.item(
            span = { GridItemSpan(maxLineSpan) },
        ) {
            searchBar.invoke(this)
        }

        if (!genres.isEmpty()) {
            val subtitle = GenresSubtitleItem(genres)
            scope.item(
                span = { GridItemSpan(maxLineSpan) },
            ) {
                subtitle.invoke(this)
            }
        }

        val itemContent = GridRankingItemContent(items, onItemClick, displayMode)
        // Keys are item ids via ItemKeyOrSettingsEffect(0), so ids must be unique in items. Every
        // cell gets the null content type.
        scope.items(
            count = items.size,
            key = GridItemKeyMapper(ItemKeyOrSettingsEffect(0), items)::invoke,
            contentType = GridContentTypeMapper(NullContentTypeProvider, items)::invoke,
        ) { index ->
            itemContent.invoke(this, index)
        }
    }
}
