package com.garretec.mobile.ui.settings.design

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

// Vertical fade from opaque to transparent over the lower half, handed to [drawLayer] behind the content.
internal fun gradientDrawFunction(
    drawLayer: DrawScope.(Brush) -> Unit,
): CacheDrawScope.() -> DrawResult = {
    val gradient = Brush.verticalGradient(
        0f to Color.Black,
        0.5f to Color.Black,
        1f to Color.Black.copy(alpha = 0f),
    )
    onDrawBehind {
        // The brush is built in the cache block and reused on each draw until the cache is
        // invalidated. The lower half fades from opaque to transparent.
        drawLayer(gradient)
    }
}
