/*
 * Used by calling the object like a function inside a BoxWithConstraints scope. It lays its items
 * in a horizontal LazyRow, sizing each one from the measured width and a column count from the
 * layout spec.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.layout.LayoutDimensions
import com.garretec.mobile.ui.layout.GarretecLayoutLocal

/**
 * Horizontal row of equally sized items; the item width follows the column count
 * computed for the available width.
 */
class ResponsiveGridContent<T>(
    val items: List<T>,
    val onItemClick: (T, Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        val padding = 16.dp
        val gap = 16.dp
        val spec = GarretecLayoutLocal.localGarretecLayout.current

        // The column count comes from the layout spec in the composition local together with the
        // available width, padding and gap.
        val columns = LayoutDimensions.calculateCastColumns(spec, scope.maxWidth, padding, gap)
        val totalWidth = scope.maxWidth.value
        // Subtracts both side paddings and the gaps between columns, then divides the rest; a 400
        // dp width with 3 columns gives (400 − 32 − 32) / 3 = 112 dp wide and 168 dp tall.
        val calculatedItemWidth = (totalWidth - (padding.value * 2) - (gap.value * (columns - 1))) / columns
        val calculatedItemHeight = calculatedItemWidth * 1.5f

        LazyRow(
            modifier = Modifier
                .fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = padding),
            horizontalArrangement = Arrangement.spacedBy(gap),
        ) {
            // The click passes both the item and its position in the list.
            itemsIndexed(items) { index, item ->
                Box(
                    modifier = Modifier
                        .size(width = calculatedItemWidth.dp, height = calculatedItemHeight.dp)
                        .clickable { onItemClick(item, index) }
                )
            }
        }
    }
}
