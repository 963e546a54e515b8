/*
 * Stacks three PreviewOffsetLayer calls in the enclosing Box, each passing dummyMode on as isDummy
 * with its own left, top and line ratios.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.settings.PreviewOffsetLayer

@Composable
fun BoxScope.OptionCardTripleContent(
    dummyMode: Boolean
) {
    PreviewOffsetLayer(
        isDummy = dummyMode,
        leftRatio = 0.22f,
        topRatio = 0.44f,
        lineRatio = 0.40f
    )
    PreviewOffsetLayer(
        isDummy = dummyMode,
        leftRatio = 0.46f,
        topRatio = 0.12f,
        lineRatio = 0.34f
    )
    // This layer is emitted last, so in the Box it draws above the other two.
    PreviewOffsetLayer(
        isDummy = dummyMode,
        leftRatio = 0.70f,
        topRatio = 0.52f,
        lineRatio = 0.30f
    )
}
