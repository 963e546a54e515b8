package com.garretec.mobile.ui.navigation

import androidx.compose.animation.core.Transition
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.u_2

/**
 * With kind 0 the argument must be LayoutCoordinates and holder a MutableState. Any other kind
 * needs holder to be a Transition and state one of its entries.
 */
class SubtitleUiState(
    val kind: Int,
    val state: State<*>,
    val holder: Any?   // bounds MutableState when kind is 0, otherwise the Transition
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val lc = p1 as LayoutCoordinates
                (holder as MutableState<Any?>).value =
                    (u_2.c(lc).D(lc, true))
                (state as MutableState<Any?>).value =
                    (u_2.c(lc).a().let {
                        // High 32 bits become x and low 32 bits become y, read as integers rather
                        // than float bits: 0x0000000A00000014 gives (10f, 20f).
                        val x = (it shr 32).toInt().toFloat()
                        val y = (it and 0xFFFFFFFFL).toInt().toFloat()
                        Pair(x, y)
                    })
                return Unit
            }
            else -> {
                val transition = holder as Transition<Any?>
                transition.i.add(this@SubtitleUiState.state as Transition<Any?>.c_2<*, *>)
                return r.C0_2(transition, this@SubtitleUiState.state)
            }
        }
    }
}
