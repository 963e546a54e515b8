/*
 * Draws a filter chip that is selected only while selectedIndex is null and sends -1 to onClick
 * when tapped.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun LazyItemScope.AllSeasonTabItem(
    selectedIndex: Int?,
    onClick: (Int) -> Unit
) {
    FilterChip(
        selected = selectedIndex == null,
        onClick = { onClick(-1) },
        label = ArtworkScraper.rowActionContent,
        colors = FilterChipDefaults.filterChipColors(
            selectedContainerColor = Color(0xFFBB86FC),
            selectedLabelColor = Color.White
        )
    )
}
