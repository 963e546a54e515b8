/*
 * Turns an animated value into a vertical pixel offset: 0 gives 360 px, 0.5 gives 180 px and 1
 * gives 0.
 */
package com.garretec.mobile.ui.common

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

class SpinOffset(val angle: State<Float>) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        val px = ((1f - angle.value) * 360f).toInt()
        return IntOffset(0, px)
    }
}
