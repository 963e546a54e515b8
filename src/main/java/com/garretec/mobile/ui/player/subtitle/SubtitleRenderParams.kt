package com.garretec.mobile.ui.player.subtitle

import android.graphics.Color
import androidx.media3.ui.CaptionStyleCompat

data class SubtitleRenderParams(
    val style: CaptionStyleCompat,
    val textSizePx: Float,
    val bottomPaddingFraction: Float
)

/**
 * Compute the Media3 caption render params from the settings. The short side is
 * clamped to ≥0 after taking min(width, height).
 */
fun SubtitleAppearanceSettings.toRenderParams(width: Int, height: Int): SubtitleRenderParams {
    val s = normalize()
    /**
     * A negative dimension becomes 0, so textSizePx is never below zero from the side length.
     */
    val shortSide = maxOf(0, minOf(width, height))
    /**
     * Text size is 5.33% of the short side times fontScale: 1080x1920 at scale 1.0 gives about
     * 57.6px. Bottom padding is 8% plus verticalOffsetPercent/100, and 0 while height is not
     * positive.
     */
    return SubtitleRenderParams(
        style = CaptionStyleCompat(
            s.textColor.toArgb(), s.background.opacityMask, Color.TRANSPARENT,
            CaptionStyleCompat.EDGE_TYPE_OUTLINE, s.outlineColor.toArgb(), null
        ),
        textSizePx = shortSide.toFloat() * 0.0533f * s.fontScale,
        bottomPaddingFraction = if (height > 0) 0.08f + s.verticalOffsetPercent / 100f else 0f
    )
}
