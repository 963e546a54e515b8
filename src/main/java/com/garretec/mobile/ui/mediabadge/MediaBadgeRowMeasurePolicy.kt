/*
 * Lays media badges out in a single row and keeps only the items that fit the width. It never
 * leaves a divider at the end of the row. The kept items are handed to MediaBadgeRowPlacer.
 */
package com.garretec.mobile.ui.mediabadge

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.x_2

class MediaBadgeRowMeasurePolicy(private val spacing: Float) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Long,
    ): MeasureResult {
        val spacingPx = i1(spacing)
        // Every child is measured with this same constraints value, whatever the incoming
        // constraints are.
        val unbounded = j1.c_2.b(0, 0, 15)
        val allPlaceables = measurables.map { it.O(unbounded) }
        // When j1.b_2.d is false for the constraints, the cap is Int.MAX_VALUE and no item is
        // dropped for width.
        val maxWidth = if (j1.b_2.d(constraints)) j1.b_2.h(constraints) else Int.MAX_VALUE
        var visibleCount = 0
        var totalWidth = 0
        for (placeable in allPlaceables) {
            // The first item is always admitted, even if it alone is wider than maxWidth. For a
            // cap of 100, spacing 8 and widths 40, 40, 30, the running totals are 40 then 88, and
            // the third item would reach 126, so it is cut.
            val width = if (visibleCount == 0) placeable.a_5 else totalWidth + spacingPx + placeable.a_5
            if (visibleCount > 0 && width > maxWidth) break
            visibleCount++
            totalWidth = width
        }
        // Drop trailing dividers so the row never ends on a separator.
        while (visibleCount > 0 && x_2.a(measurables[visibleCount - 1]) == "media_badge_divider") {
            // The total is rebuilt from the remaining items. If the second item in the example
            // were a divider, the count would drop to 1 and the total to 40.
            visibleCount--
            totalWidth = allPlaceables.take(visibleCount).sumOf { it.a_5 } + spacingPx * (visibleCount - 1).coerceAtLeast(0)
        }
        val placeables = allPlaceables.take(visibleCount)
        val contentHeight = placeables.maxOfOrNull { it.b } ?: 0
        // The width is the total capped at maxWidth, then raised to what j1.b_2.j returns for the
        // constraints.
        val width = maxOf(j1.b_2.j(constraints), minOf(totalWidth, maxWidth))
        val height = maxOf(j1.b_2.i(constraints), contentHeight)
        return Y(width, height, emptyMap(), MediaBadgeRowPlacer(placeables, contentHeight, spacingPx))
    }
}
