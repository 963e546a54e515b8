/*
 * Fills a lazy list with a leading no-selection chip, then one tab per season keyed by seasonId,
 * all sharing selectedIndex and onTabClick.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed

internal class SeasonTabsClickHandler(
    private val items: List<UgcSeason>,
    private val selectedIndex: Int?,
    private val onTabClick: (Int) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            AllSeasonTabItem(selectedIndex, onTabClick)
        }

        // Lazy-list keys must be unique, so two seasons with the same seasonId would fail.
        scope.itemsIndexed(items, key = { _, season -> season.seasonId }) { index, season ->
            SeasonTabItem(
                season = season,
                index = index,
                selectedIndex = selectedIndex,
                onClick = onTabClick
            )
        }
    }
}
