/*
 * Graphics-layer block that draws the layer fully opaque when enabled and at 0.4 alpha when
 * disabled.
 */
package com.garretec.mobile.ui.discover.components

import androidx.compose.ui.graphics.GraphicsLayerScope

class SearchBarAlphaModifier(private val enabled: Boolean) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.alpha = if (enabled) 1f else 0.4f
    }
}
