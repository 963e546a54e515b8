/*
 * Graphics-layer block that passes scope.j the amount by which the scroll source's value exceeds
 * the limit state, clamped at zero.
 */
package com.garretec.mobile.ui.settings.design

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.graphics.GraphicsLayerScope
import t.U0_2

internal class ScrollOffsetLayerBlock(
    private val scrollSource: U0_2,
    private val offsetLimit: MutableIntState,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        // Amount scrolled past the limit, never below zero
        val offset = scrollSource.a.e() - offsetLimit.e()
        // Example: 80 against a limit of 50 gives 30, and 30 against that limit gives 0.
        scope.j(if (offset < 0) 0 else offset)
    }
}
