/*
 * Places the row's items from left to right and centres each one vertically in the row height.
 */
package com.garretec.mobile.ui.mediabadge

import androidx.compose.ui.layout.i0_2

class MediaBadgeRowPlacer(val placeables: List<i0_2>, val height: Int, val spacing: Int) :
    (i0_2.a_2) -> Unit {
    override fun invoke(layout: i0_2.a_2) {
        var x = 0
        for (placeable in placeables) {
            // With a height of 16 and a b of 10, y is 3.
            val y = (height - placeable.b) / 2
            layout.s(placeable, x, y)
            // Each step moves x by the item's a_5 plus the spacing.
            x += placeable.a_5 + spacing
        }
    }
}
