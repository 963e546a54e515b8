/*
 * Lays out itemCount cells as a grid inside a BoxWithConstraints, taking the column count from
 * LayoutDimensions for the measured width. The item indices are split into rows of that many
 * columns, and itemContent draws each cell with a width modifier. The instance is called with the
 * constraints scope, so the grid is recomputed from maxWidth on each composition.
 */
package com.garretec.mobile.ui.detail.components

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.layout.GarretecLayoutSpec
import com.garretec.mobile.ui.layout.LayoutDimensions

class AdaptiveGridContent(
    private val layoutSpec: GarretecLayoutSpec,
    private val title: String,
    private val itemCount: Int,
    private val itemContent: @Composable (Int, Modifier) -> Unit,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        val gridGap = 12.dp
        // The layout spec gets the measured width plus 32 dp, together with 16 dp, 2, the 160 dp
        // minimum card width and the gap; LayoutDimensions decides what these arguments mean.
        val columns = LayoutDimensions.calculateColumnCount(
            layoutSpec,
            scope.maxWidth + 32.dp,
            16.dp,
            2,
            MinItemWidth,
            gridGap,
        )
        // Takes the gaps between columns off the width and splits the rest: with maxWidth 400 dp
        // and 3 columns, (400 - 24) / 3 ≈ 125.3 dp per cell.
        val itemWidth = (scope.maxWidth - gridGap * (columns - 1)) / columns
        // Pad windows give cells the fixed width; phones share each row.
        val useFixedWidth = layoutSpec.isPadWindow(scope.maxWidth + 32.dp)

        LaunchedEffect(title, scope.maxWidth, columns, itemWidth) {
            Log.d(
                "AdaptiveGrid",
                "$title: width=${scope.maxWidth} columns=$columns itemWidth=$itemWidth " +
                    "fixedWidth=$useFixedWidth count=$itemCount",
            )
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(gridGap),
            horizontalAlignment = Alignment.Start,
        ) {
            (0 until itemCount).chunked(columns).forEach { rowIndices ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(gridGap),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Rows come from chunking the indices by the column count, so 7 items in 3
                    // columns give rows 0–2, 3–5 and 6, and only the last row can be short.
                    for (index in rowIndices) {
                        // Cells either take the computed fixed width or share the row equally.
                        val cellModifier = if (useFixedWidth) {
                            Modifier.width(itemWidth)
                        } else {
                            // Weight comes from RowScope, so in a short last row the weighted
                            // cells stretch across the whole width, while fixed-width cells keep
                            // itemWidth and stay at the start.
                            Modifier.weight(1f)
                        }
                        itemContent(index, cellModifier)
                    }
                }
            }
        }
    }
}

/** Narrowest card a Pad grid column takes. */
private val MinItemWidth = 160.dp
