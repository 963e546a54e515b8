/*
 * Provides a graphics-layer block that copies an animated alpha State into the layer each time the
 * layer updates.
 */
package com.garretec.mobile.ui.settings.design

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class AlphaLayerBlock(
        val animatedAlpha: State<Float>,
    ) : (GraphicsLayerScope) -> Unit {
        override fun invoke(scope: GraphicsLayerScope) {
            scope.alpha = animatedAlpha.value
        }
    }
