/*
 * Draws three preview rows in the caller's box scope, all switched by one selected flag.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

class SettingsOptionCardContent5 {
    @Composable
    operator fun invoke(
        scope: BoxScope,
        selected: Boolean
    ) {
        // From top to bottom the rows sit at 0.24, 0.46 and 0.68, with widths of 0.44, 0.12 and
        // 0.52 and leading ratios of 0.4, 0.34 and 0.3.
        PreviewOffsetLayer(
            scope = scope,
            on = selected,
            top = 0.24f,
            width = 0.44f,
            leadingRatio = 0.4f
        )
        PreviewOffsetLayer(
            scope = scope,
            on = selected,
            top = 0.46f,
            width = 0.12f,
            leadingRatio = 0.34f
        )
        PreviewOffsetLayer(
            scope = scope,
            on = selected,
            top = 0.68f,
            width = 0.52f,
            leadingRatio = 0.3f
        )
    }
}
