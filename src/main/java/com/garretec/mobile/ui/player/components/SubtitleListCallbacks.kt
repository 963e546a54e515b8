/*
 * Fills a lazy list with subtitle sections, preceded by a searching indicator while isSearching is
 * true; each section item gets the same callbacks and search flag.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

internal class SubtitleListCallbacks(
    private val isSearching: Boolean,
    private val items: ArrayList<SubtitleSection2>,
    private val onClearSelection: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onSubtitleSelected: (SubtitleSourceItem) -> Unit,
    private val onSearch: (SubtitleSourceItem) -> Unit,
    private val onEmbeddedSelected: (Int, Int) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        if (isSearching) {
            // A fixed key keeps the indicator's identity stable as it appears and disappears above
            // the sections.
            scope.item(key = "searching_indicator") {
                SearchingIndicatorItem()
            }
        }

        scope.items(
            items = items,
            key = { it.id }
        ) { section ->
            SubtitleSectionItem(
                section = section,
                onClearSelection = onClearSelection,
                onRefresh = onRefresh,
                onSubtitleSelected = onSubtitleSelected,
                onSearch = onSearch,
                onEmbeddedSelected = onEmbeddedSelected,
                isSearching = isSearching
            )
        }
    }
}
