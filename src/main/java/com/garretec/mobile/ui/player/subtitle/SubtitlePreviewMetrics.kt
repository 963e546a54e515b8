/*
 * Pixel sizes for drawing a subtitle preview: text, bottom padding and height.
 */
package com.garretec.mobile.ui.player.subtitle

data class SubtitlePreviewMetrics(
    val textSizePx: Float,
    val bottomPaddingPx: Float,
    val previewHeightPx: Float
)
