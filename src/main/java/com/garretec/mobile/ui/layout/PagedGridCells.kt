package com.garretec.mobile.ui.layout

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.ui.unit.Density

class PagedGridCells(
    private val spec: GarretecLayoutSpec,
    private val page: String,
    private val phoneColumns: Int,
    private val padMinCell: Float,
    private val horizontalPadding: Float,
    private val columnSpacing: Float,
) : StaggeredGridCells {
    override fun Density.calculateCrossAxisCellSizes(
        availableSize: Int,
        spacing: Int,
    ): IntArray {
        val availableDp = F0(availableSize)
        // Padding on both sides is added back before counting, e.g. 600 dp with padding 16 is
        // counted as 632.
        val rawCount = LayoutDimensions.calculateColumnCount(spec, availableDp + 2 * horizontalPadding, horizontalPadding, phoneColumns, padMinCell, columnSpacing)
        // Never fewer than one column, even when the computed count is zero or negative.
        val count = rawCount.coerceAtLeast(1)
        LayoutLogger.logGridChange(page, phoneColumns, count, availableDp, padMinCell)
        return LayoutUtils.distributeSizes(availableSize, spacing, count)
    }

    /**
     * Equality covers every constructor argument, so instances built from the same arguments
     * compare equal across recompositions.
     */
    override fun equals(other: Any?): Boolean =
        other is PagedGridCells &&
            spec == other.spec &&
            page == other.page &&
            phoneColumns == other.phoneColumns &&
            padMinCell == other.padMinCell &&
            horizontalPadding == other.horizontalPadding &&
            columnSpacing == other.columnSpacing

    override fun hashCode(): Int = listOf(spec, page, phoneColumns, padMinCell, horizontalPadding, columnSpacing).hashCode()
}
