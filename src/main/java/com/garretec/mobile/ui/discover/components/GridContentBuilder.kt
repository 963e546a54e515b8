/*
 * Builds the content block that a lazy grid runs to show an optional header row followed by one
 * card per discovery item. Nothing is emitted until the grid invokes the returned lambda. Card
 * keys and clicks both use the item's person id. A card whose id is null still shows but ignores
 * clicks.
 */
package com.garretec.mobile.ui.discover.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.ui.allmedia.themeColor
import com.garretec.mobile.ui.theme.AppTheme
import app.discover.DiscoveryUiModel

/**
 * Grid content for person results: an optional full-width header, then one card per person.
 */
internal fun GridContentBuilder(
    items: List<DiscoveryUiModel>,
    title: String?,
    onPersonClick: (Int) -> Unit,
): LazyGridScope.() -> Unit = {
    if (title != null) {
        // The header is added only when a title is given. Spanning maxCurrentLineSpan makes it
        // fill the whole row whatever the column count, so the first card starts on the next row.
        item(
            span = { GridItemSpan(maxCurrentLineSpan) },
        ) {
            Text(
                text = title,
                color = AppTheme.themeColor(),
                fontSize = 18.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 4.dp),
            )
        }
    }

    items(
        items = items,
        key = { it.personId.toString() },
    ) { item ->
        ItemCard(
            item = item,
            onClick = { item.personId?.let { onPersonClick(it) } },
        )
    }
}
