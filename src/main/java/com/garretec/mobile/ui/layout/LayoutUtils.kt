/*
 * Splits pixel space across grid columns with integer arithmetic, and builds remembered adaptive
 * grid cells from the current layout spec. distributeSizes is pure and needs no composition.
 * rememberRowLayout must run inside composition, because it reads the composition local.
 */
@file:JvmName("LayoutUtils")

package com.garretec.mobile.ui.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp

/**
 * Common grid row distribution utility.
 * Distributes available space across columns with consistent remainder handling.
 * @param totalSize Total available space
 * @param spacing Spacing between columns
 * @param columns Number of columns
 * @return array of column sizes
 */
fun distributeSizes(totalSize: Int, spacing: Int, columns: Int): IntArray {
    // Example: totalSize 100, spacing 10, columns 3 gives totalSpacing 20, available 80, base
    // 26, remainder 2, so the sizes are [27, 27, 26].
    val totalSpacing = (columns - 1) * spacing
    val availableSpace = totalSize - totalSpacing
    // columns 0 throws ArithmeticException here. If spacing uses up more than totalSize, every
    // size is negative, and the remainder is never positive, so no column gets an extra pixel.
    val baseSize = availableSpace / columns
    // The remainder is always less than the column count, so at most one extra pixel goes to each
    // column.
    val remainder = availableSpace % columns

    // A negative column count makes this allocation throw.
    val sizes = IntArray(columns)
    for (index in 0 until columns) {

        // Distribute remainder pixels to first columns
        val extra = if (index < remainder) 1 else 0
        // Giving the extra pixels to the first columns keeps the sum equal to availableSpace: 27 +
        // 27 + 26 = 80.
        sizes[index] = baseSize + extra
    }
    return sizes
}

/**
 * Builds AdaptiveGridCells, rebuilt only when the spec or one of the sizes changes.
 */
@Composable
fun rememberRowLayout(page: String, padMinCell: Dp, horizontalPadding: Dp, columnSpacing: Dp, phoneColumns: Int): AdaptiveGridCells {
    val spec = GarretecLayoutLocal.localGarretecLayout.current
    return remember(spec, page, padMinCell, horizontalPadding, columnSpacing, phoneColumns) {
        // The constructor takes phoneColumns before padMinCell, which is not this function's
        // parameter order; keep the positions matched when either signature changes.
        AdaptiveGridCells(spec, page, phoneColumns, padMinCell, horizontalPadding, columnSpacing)
    }
}
