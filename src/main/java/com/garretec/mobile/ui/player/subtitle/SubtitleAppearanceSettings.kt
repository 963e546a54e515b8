package com.garretec.mobile.ui.player.subtitle

import java.util.Locale

import kotlin.math.roundToInt
import kotlin.ranges.ClosedFloatingPointRange

/**
 * Subtitle appearance: font scale, vertical offset, colors, background and shadow.
 */
data class SubtitleAppearanceSettings(
    val fontScale: Float = 1.0f,
    val verticalOffsetPercent: Float = 0f,
    val textColor: SubtitleTextColor = SubtitleTextColor.WHITE,
    val outlineColor: SubtitleTextColor = SubtitleTextColor.BLACK,
    val background: SubtitleBackground = SubtitleBackground.TRANSPARENT,
    val shadow: SubtitleBackgroundMode = SubtitleBackgroundMode.SIMPLE,
) {
    /**
     * Rounds the font scale to steps of 0.05 and the offset to whole percent,
     * clamps both to their ranges, and resets non-finite values to defaults.
     */
    fun normalize(): SubtitleAppearanceSettings = copy(
        fontScale = if (fontScale.isFinite()) {
            (fontScale * 20f).roundToInt().div(20f).coerceIn(FONT_SCALE_RANGE)
        } else {
            1.0f
        },
        verticalOffsetPercent = if (verticalOffsetPercent.isFinite()) {
            // Whole percent, then clamped: 12.6 becomes 13, and -3 becomes 0.
            verticalOffsetPercent.roundToInt().toFloat().coerceIn(OFFSET_RANGE)
        } else {
            0f
        },
    )

    /**
     * Locale.US keeps the decimal separator a dot whatever the device locale.
     */
    fun describe(): String = String.format(
        Locale.US,
        "fontScale=%.2f, position=%.0f, textColor=%s, outlineColor=%s, background=%s, shadow=%s",
        fontScale,
        verticalOffsetPercent,
        textColor.rawValue,
        outlineColor.rawValue,
        background.rawValue,
        shadow.rawValue,
    )

    companion object {
        // normalize rounds before clamping, so 1.23 becomes 1.25, and 2.04 rounds to 2.05 and then
        // clamps to 2.0.
        val FONT_SCALE_RANGE: ClosedFloatingPointRange<Float> = 0.5f..2.0f
        val OFFSET_RANGE: ClosedFloatingPointRange<Float> = 0.0f..30.0f
    }
}
