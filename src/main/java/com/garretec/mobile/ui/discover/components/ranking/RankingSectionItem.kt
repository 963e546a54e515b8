/*
 * Renders the section at a column index. It passes on the item click callback and a "view all"
 * action that reports that section's endpoint.
 */
package com.garretec.mobile.ui.discover.components.ranking

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garretec.mobile.ui.discover.models.RankingEndpoint
import com.garretec.mobile.ui.discover.models.RankingItem
import com.garretec.mobile.ui.discover.models.RankingSection

// Item content of the rankings column: renders the section at the given index.
internal class RankingSectionItem(
    val items: List<RankingSection>,
    val onItemClick: Function1<RankingItem, Unit>,
    val onViewAllClick: Function1<RankingEndpoint, Unit>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index runs from 0 until sections.size, set by the column's items block.
        val section = items[index]
        // Remembered per callback and section, so recompositions reuse the same action object.
        val onViewAll = remember(onViewAllClick, section) {
            ViewAllClickAction(onViewAllClick, section)
        }
        RankingComponents.RankingSectionItem(section, onItemClick, onViewAll)
    }
}
