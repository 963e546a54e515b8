package com.garretec.mobile.ui.layout;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutUtils {

    /**
     * Common grid row distribution utility.
     * Distributes available space across columns with consistent remainder handling.
     * @param totalSize Total available space
     * @param spacing Spacing between columns
     * @param columns Number of columns
     * @return array of column sizes
     */
    public static int[] distributeSizes(int totalSize, int spacing, int columns) {
        // Example: totalSize 100, spacing 10, columns 3 gives totalSpacing 20, available 80, base
        // 26, remainder 2, so the sizes are [27, 27, 26].
        int totalSpacing = (columns - 1) * spacing;
        int availableSpace = totalSize - totalSpacing;
        // columns 0 throws ArithmeticException here. If spacing uses up more than totalSize, every
        // size is negative, and the remainder is never positive, so no column gets an extra pixel.
        int baseSize = availableSpace / columns;
        int remainder = availableSpace % columns;

        int[] sizes = new int[columns];
        for (int index = 0; index < columns; index++) {

            // Distribute remainder pixels to first columns
            int extra = (index < remainder) ? 1 : 0;
            sizes[index] = baseSize + extra;
        }
        return sizes;
    }

    /**
     * Builds AdaptiveGridCells, rebuilt only when spec, minColumns or maxColumns change. A change
     * to rowKey, spacingDp or itemWidthDp alone keeps the earlier instance.
     */
    @Composable
    @NotNull
    public static AdaptiveGridCells rememberRowLayout(@NotNull String rowKey, float itemWidthDp, float minColumns, float maxColumns, int spacingDp, @Nullable Composer $composer, int $changed) {
        GarretecLayoutSpec spec = $composer.L(GarretecLayoutLocal.getLocalGarretecLayout());
            // minColumns and maxColumns each have a 3-bit field in $changed (masks 7168 and
            // 57344). An unsettled field leads to a value compare, and a field equal to 2048 or
            // 16384 forces the rebuild by itself.
            boolean invalid$iv = $composer.M(spec)
                    | (((($changed & 7168) ^ 3072) > 2048 && $composer.h(minColumns)) || ($changed & 3072) == 2048)
                    | (((($changed & 57344) ^ 24576) > 16384 && $composer.h(maxColumns)) || ($changed & 24576) == 16384);
            Object it$iv = $composer.g();
            if (invalid$iv || it$iv == Composer.a_2.a) {
                AdaptiveGridCells layout = new AdaptiveGridCells(
                        spec,
                        rowKey,
                        spacingDp,
                        itemWidthDp,
                        minColumns,
                        maxColumns,
                        null
                );
                $composer.F(layout);
                it$iv = layout;
            }
            AdaptiveGridCells result = (AdaptiveGridCells) it$iv;
        return result;
    }
}
