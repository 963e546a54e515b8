/*
 * Takes an untyped target and casts it according to variant. Callers must pass a
 * GraphicsLayerScope for variant 0 and a SemanticsPropertyReceiver for any other value, or the
 * cast throws ClassCastException.
 */
package com.garretec.mobile.ui.home

import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading

// Variant 0 configures a graphics layer, any other value applies semantics.
class ModifierBlock(
    val variant: Int
) : (Any) -> Unit {

    override fun invoke(target: Any) {
        when (this.variant) {
            0 -> {
                val layerScope = target as GraphicsLayerScope
                // Offscreen compositing renders the layer into its own buffer first, so blend
                // modes affect only this layer's content.
                layerScope.compositingStrategy = CompositingStrategy.Offscreen
            }

            else -> {
                val semanticsReceiver = target as SemanticsPropertyReceiver

                semanticsReceiver.heading()
            }
        }
    }
}
