/*
 * Holds the window size in dp plus an enabled flag; both predicates return false whenever enabled
 * is false.
 */
package com.garretec.mobile.ui.layout

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Immutable
data class GarretecLayoutSpec(
    val enabled: Boolean,
    val windowWidth: Dp,
    val windowHeight: Dp,
    val smallestWidth: Dp,
) {

    fun allowsFreeOrientation(): Boolean =
        enabled && smallestWidth >= LayoutDimensions.FreeOrientationSmallestWidth

    fun isPadWindow(width: Dp): Boolean =
        enabled && width >= LayoutDimensions.PadWidthThreshold

    companion object {
        /**
         * This spec is disabled and has zero sizes, so both predicates are false for it whatever
         * width is passed.
         */
        val Phone = GarretecLayoutSpec(
            enabled = false,
            windowWidth = 0.dp,
            windowHeight = 0.dp,
            smallestWidth = 0.dp,
        )
    }
}
