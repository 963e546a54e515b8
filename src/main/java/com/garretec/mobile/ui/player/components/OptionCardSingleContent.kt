/*
 * Places one PreviewOffsetLayer in the enclosing Box with fixed ratios and passes dummyMode on as
 * isDummy; the End variant differs only in leftRatio.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.settings.PreviewOffsetLayer

@Composable
fun BoxScope.OptionCardSingleContent(
    dummyMode: Boolean
) {
    PreviewOffsetLayer(
        isDummy = dummyMode,
        leftRatio = 0.18f,
        topRatio = 0.28f,
        lineRatio = 0.44f
    )
}
