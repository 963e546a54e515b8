/*
 * Records the clicked element's bounds for a shared-element transition, then runs the click
 * action.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect

/**
 * The click of [composedClickable]: hands the clicked element's last bounds and the root size to
 * [SharedElementTransitions] for the next destination's transition, then runs the action.
 */
class ClickableAction(
    private val bounds: MutableState<Rect?>,
    private val rootSize: MutableState<Pair<Float, Float>>,
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Bounds are recorded before the action, so the transition data exists when navigation
        // starts. With no bounds yet, the action still runs.
        bounds.value?.let { SharedElementTransitions.recordBounds(it, rootSize.value.first, rootSize.value.second) }
        action()
    }
}
