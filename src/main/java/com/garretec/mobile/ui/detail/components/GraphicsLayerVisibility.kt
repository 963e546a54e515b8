/*
 * Sets the layer alpha to 1 or 0 by visible; at 0 nothing draws but the layout space is kept.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.ui.graphics.GraphicsLayerScope

/** graphicsLayer 块：按 visible 取 1 或 0 */
internal class GraphicsLayerVisibility(private val visible: Boolean) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.alpha = if (visible) 1f else 0f
    }
}
