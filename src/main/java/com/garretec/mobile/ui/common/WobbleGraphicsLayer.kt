/*
 * Chooses between two fixed value pairs by phase parity; negative odd phases also take the second.
 */
package com.garretec.mobile.ui.common

import androidx.compose.ui.graphics.GraphicsLayerScope

class WobbleGraphicsLayer(val phase: Int) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        val p = phase % 2
        scope.i(if (p == 0) -5f else 4f)
        scope.j(if (p == 0) 8f else -8f)
    }
}
