/*
 * Supplies lazy-grid column widths whose count adapts to the window. The grid passes in its pixel
 * width, and the class converts it to dp. It then asks LayoutDimensions.calculateColumnCount for a
 * column count, with phoneColumns passed as the minimum, splits the pixels across that many
 * columns, and logs the result. Equality covers every constructor value, so an instance rebuilt
 * from the same values compares equal to the earlier one.
 */
package com.garretec.mobile.ui.layout

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class AdaptiveGridCells(
    private val spec: GarretecLayoutSpec,
    private val page: String,
    private val phoneColumns: Int,
    private val padMinCell: Dp,
    private val horizontalPadding: Dp,
    private val columnSpacing: Dp,
) : GridCells {

    override fun Density.calculateCrossAxisCellSizes(
        availableSize: Int,
        spacing: Int,
    ): List<Int> {
        // The column count is based on the width including the horizontal padding on both sides.
        val widthDp = availableSize.toDp() + horizontalPadding * 2
        // coerceAtLeast(1) keeps at least one column even if the computed count is zero or
        // negative. For example, 1200 px at density 2 is 600 dp, and 16 dp of padding makes
        // widthDp 632 dp.
        val columns = LayoutDimensions.calculateColumnCount(
            spec = spec,
            availableWidth = widthDp,
            horizontalPadding = horizontalPadding,
            minimumColumns = phoneColumns,
            minimumCellWidth = padMinCell,
            spacing = columnSpacing,
        ).coerceAtLeast(1)

        LayoutLogger.logGridChange(
            page = page,
            phoneColumns = phoneColumns,
            columns = columns,
            available = availableSize.toDp(),
            padMinCell = padMinCell,
        )

        // The column count uses columnSpacing in dp, while the pixel split uses the spacing
        // argument the grid passes in. The poster log runs only when padMinCell equals
        // LayoutDimensions.PadPosterMinCell.
        return distributeSizes(availableSize, spacing, columns).toList().also { sizes ->
            if (padMinCell == LayoutDimensions.PadPosterMinCell) {
                LayoutLogger.logPosterGrid(
                    page = page,
                    availablePx = availableSize,
                    spacingPx = spacing,
                    cells = sizes,
                    density = density,
                )
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is AdaptiveGridCells) return false
        return spec == other.spec &&
            page == other.page &&
            phoneColumns == other.phoneColumns &&
            padMinCell == other.padMinCell &&
            horizontalPadding == other.horizontalPadding &&
            columnSpacing == other.columnSpacing
    }

    override fun hashCode(): Int =
        listOf(
            spec,
            page,
            phoneColumns,
            padMinCell,
            horizontalPadding,
            columnSpacing,
        ).hashCode()
}
