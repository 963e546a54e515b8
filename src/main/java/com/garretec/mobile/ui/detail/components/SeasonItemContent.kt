/*
 * Renders the season tab at a list index, marked selected when that index equals selectedIndex,
 * and passes it a click callback bound to that index.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garretec.mobile.ui.detail.models.SeasonInfo

/** 季度 Tab 列表项 */
class SeasonItemContent(
    private val items: List<SeasonInfo>,
    private val selectedIndex: Int,
    private val onSeasonSelected: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val info = items[index]
        val isSelected = index == selectedIndex
        // Keying on the callback and the index keeps the same click lambda across recompositions.
        val onClick = remember(onSeasonSelected, index) { { onSeasonSelected(index) } }
        SeasonTab(info, isSelected, onClick, Modifier)
    }
}
