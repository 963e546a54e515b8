/*
 * Holds subtitle appearance settings, a preview size and a density, so a subtitle preview can be
 * drawn later with the same inputs.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings

class LivePreviewContentLambda(
    private val subtitleState: SubtitleAppearanceSettings,
    private val previewSize: Long,
    private val density: androidx.compose.ui.unit.Density
) {
    /**
     * Draws the preview in a box that fills its parent and passes the stored settings, size and
     * density through unchanged.
     */
    @Composable
    operator fun invoke(scope: BoxScope) {
        Box(modifier = Modifier.fillMaxSize()) {
            SubtitlePreviewContent(
                subtitleStyle = subtitleState,
                containerSize = previewSize,
                density = density
            )
        }
    }
}
