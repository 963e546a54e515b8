/*
 * Stores a node's position inside its parent as a rounded integer in a shared mutable state each
 * time it is invoked with coordinates.
 */
package com.garretec.mobile.ui.settings.design

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import kotlin.math.roundToInt

class WidthStateUpdater(
    private val widthState: MutableIntState,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // Vertical offset of this node inside its parent, or 0 when detached
        widthState.intValue =
            (coordinates.parentLayoutCoordinates?.localPositionOf(coordinates, Offset.Zero)?.y ?: 0f).roundToInt()
    }
}
