/*
 * Turns a layout's window position and pixel size into rounded left, top, right and bottom edges
 * and passes them, with the index given at construction, to PlayerBounds.setBounds.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import com.garretec.mobile.ui.player.PlayerBounds
import kotlin.math.roundToInt

// Reports the rounded bounds of an attached layout to PlayerBounds.
class BoundsReporter(val index: Int) : (LayoutCoordinates) -> Unit {
    override fun invoke(coords: LayoutCoordinates) {
        if (coords.isAttached) {
            val pos = coords.localToWindow(Offset.Zero)
            val x = pos.x
            val y = pos.y
            val w = coords.size.width
            val h = coords.size.height
            val left = x.roundToInt()
            val top = y.roundToInt()
            // Right and bottom round the float origin plus the integer size, so x = 10.6 and width
            // 100 give left 11 and right 111.
            val right = (x + w).roundToInt()
            val bottom = (y + h).roundToInt()
            PlayerBounds.setBounds(left, top, right, bottom, index)
        }
    }
}
