/*
 * Full-size canvas glow built from up to three optional colors. When all three are null it returns
 * early, so neither the canvas nor the remembered draw action is created.
 */
package com.garretec.mobile.ui.common

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Draws a glow from the three state colors, and draws nothing when all three are null.
 */
@Composable
fun SpotlightBackground(state: SpotlightColors, modifier: Modifier = Modifier) {
    val primary = state.primaryColor
    val secondary = state.secondaryColor
    val ambient = state.ambientColor
    // Nothing to draw without any color
    if (primary == null && secondary == null && ambient == null) {
        return
    }
    // The draw lambda is rebuilt when any color differs.
    val drawAction = remember(primary, secondary, ambient) { GlowDrawAction(primary, secondary, ambient) }
    // fillMaxSize is chained after the caller's modifier, so the canvas always fills whatever
    // bounds that modifier leaves.
    Canvas(modifier.fillMaxSize(), drawAction)
}
