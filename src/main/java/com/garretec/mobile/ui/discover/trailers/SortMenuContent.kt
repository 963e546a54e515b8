/*
 * Fills a dropdown menu with one item per TrailerSort entry, in enum declaration order. Each
 * item's text comes from SortChipComposable, which gets the selected feed state. Its click action
 * is a SelectSortAction built from the repository, that sort and the menu's expanded flag.
 */
package com.garretec.mobile.ui.discover.trailers

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import com.garretec.mobile.domain.discover.TrailerFeedRepository
import com.garretec.mobile.domain.discover.TrailerFeedState
import com.garretec.mobile.domain.discover.TrailerSort

class SortMenuContent(
    val repository: TrailerFeedRepository,
    val selectedSort: MutableState<TrailerFeedState>,
    val menuExpanded: MutableState<Boolean>,
) : @Composable (ColumnScope.() -> Unit) {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // remember, keyed on repository and sort, keeps one action per entry across recompositions
        // and builds a new one only when a key changes.
        TrailerSort.entries.forEach { sort ->
            DropdownMenuItem(
                text = { SortChipComposable(sort, selectedSort).invoke(currentComposer, 0) },
                onClick = remember(repository, sort) { SelectSortAction(repository, sort, menuExpanded) },
            )
        }
    }
}
