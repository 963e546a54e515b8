package com.garretec.mobile.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates

/**
 * With kind 0 the argument must be LayoutCoordinates and holder a MutableState. The other kind of
 * this merged lambda was Compose's own transition-animation registration, which the library does
 * itself.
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
                    (lc.findRootCoordinates().localBoundingBoxOf(lc, true))
                (state as MutableState<Any?>).value =
                    (lc.findRootCoordinates().size.let {
                        // The root's width and height in pixels: a 1080x1920 root gives
                        // (1080f, 1920f).
                        val x = it.width.toFloat()
                        val y = it.height.toFloat()
                        Pair(x, y)
                    })
                return Unit
            }
            else -> throw UnsupportedOperationException("kind $kind belongs to Compose's animation library")
        }
    }
}
