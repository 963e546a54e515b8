/*
 * Places one PreviewOffsetLayer in the enclosing Box with fixed ratios and passes dummyMode on as
 * isDummy; only leftRatio differs from the single-card variant.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.settings.PreviewOffsetLayer

@Composable
fun BoxScope.OptionCardEndContent(
    dummyMode: Boolean
) {
    PreviewOffsetLayer(
        isDummy = dummyMode,
        leftRatio = 0.74f,
        topRatio = 0.28f,
        lineRatio = 0.44f
    )
}
