/*
 * Supplies the column layout for a staggered lazy grid. On each measure pass it turns the
 * available width into a column count using the layout spec, logs the result and splits the width
 * into that many cell sizes.
 */
package com.garretec.mobile.ui.layout

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class PagedGridCells(
    private val spec: GarretecLayoutSpec,
    private val page: String,
    private val phoneColumns: Int,
    private val padMinCell: Dp,
    private val horizontalPadding: Dp,
    private val columnSpacing: Dp,
) : StaggeredGridCells {
    override fun Density.calculateCrossAxisCellSizes(
        availableSize: Int,
        spacing: Int,
    ): IntArray {
        val availableDp = availableSize.toDp()
        // Twice the horizontal padding is added back before the count is computed, so for 360dp
        // available and 16dp padding the calculation gets 392dp.
        val rawCount = LayoutDimensions.calculateColumnCount(spec, availableDp + horizontalPadding * 2, horizontalPadding, phoneColumns, padMinCell, columnSpacing)
        // A raw count of zero or less becomes one, so the grid always has at least one column.
        val count = rawCount.coerceAtLeast(1)
        // Logs on every measure pass, not only when the count changes.
        LayoutLogger.logGridChange(page, phoneColumns, count, availableDp, padMinCell)
        return distributeSizes(availableSize, spacing, count)
    }

    /**
     * Two instances built from the same six constructor values compare equal.
     */
    override fun equals(other: Any?): Boolean =
        other is PagedGridCells &&
            spec == other.spec &&
            page == other.page &&
            phoneColumns == other.phoneColumns &&
            padMinCell == other.padMinCell &&
            horizontalPadding == other.horizontalPadding &&
            columnSpacing == other.columnSpacing

    /**
     * Hashes the same six values that equals compares, so the two methods agree.
     */
    override fun hashCode(): Int = listOf(spec, page, phoneColumns, padMinCell, horizontalPadding, columnSpacing).hashCode()
}
