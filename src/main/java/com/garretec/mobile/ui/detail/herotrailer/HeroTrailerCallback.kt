package com.garretec.mobile.ui.detail.herotrailer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope
import timber.log.Timber

/**
 * Shared lambda class: with [tag] 0 it is a `graphicsLayer` block whose alpha is
 * one minus the supplied value; any other tag stores a Boolean in the supplied
 * state and logs it.
 */
internal class HeroTrailerCallback(
    private val tag: Int,
    private val arg0: Any,
) : (Any) -> Unit {
    /**
     * The tag decides the argument types. A mismatched argument throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any) {
        when (tag) {
            0 -> {
                val scope = p1 as GraphicsLayerScope
                val alpha = arg0 as () -> Number
                // Example: a supplied value of 0.25 gives alpha 0.75.
                scope.alpha = 1f - alpha().toFloat()
            }

            else -> {
                val enabled = p1 as Boolean
                val showInAppOverlay = arg0 as MutableState<Boolean>
                // Writes to the state before logging, so the log reflects a change that has
                // already been applied.
                showInAppOverlay.value = enabled
                Timber.i("[Feedback][UI] attach logs changed enabled=%s", enabled)
            }
        }
    }
}
