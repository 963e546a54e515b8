/*
 * Maps four named presets onto subtitle appearance settings. applyTo copies a preset's font scale,
 * text and outline colours and background into the settings, and leaves every other field as it
 * was. matches checks that settings carry exactly those four values, so a page can tell which
 * preset, if any, is in effect.
 */
package com.garretec.mobile.ui.settings

import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings
import com.garretec.mobile.ui.player.subtitle.SubtitleBackground
import com.garretec.mobile.ui.player.subtitle.SubtitleTextColor

/**
 * The subtitle style presets offered on the subtitle settings page. A preset fixes the size,
 * colours and background; the vertical position stays the user's.
 */
enum class SubtitlePreset(
    val key: String,
    val fontScale: Float,
    val textColor: SubtitleTextColor,
    val outlineColor: SubtitleTextColor,
    val background: SubtitleBackground,
) {
    CLASSIC("classic", 1.0f, SubtitleTextColor.WHITE, SubtitleTextColor.BLACK, SubtitleBackground.TRANSPARENT),
    CINEMA("cinema", 1.1f, SubtitleTextColor.YELLOW, SubtitleTextColor.BLACK, SubtitleBackground.TRANSPARENT),
    BANNER("banner", 1.0f, SubtitleTextColor.WHITE, SubtitleTextColor.BLACK, SubtitleBackground.BLACK60),
    LARGE("large", 1.5f, SubtitleTextColor.WHITE, SubtitleTextColor.BLACK, SubtitleBackground.BLACK40);

    /** The settings with this preset's size, colours and background. */
    fun applyTo(settings: SubtitleAppearanceSettings): SubtitleAppearanceSettings =
        settings.copy(fontScale = fontScale, textColor = textColor, outlineColor = outlineColor, background = background)

    /**
     * Floats are compared with ==, so a slider scale of 1.05 matches no preset. The vertical
     * offset is not checked, so moving subtitles keeps a preset matched.
     */
    fun matches(settings: SubtitleAppearanceSettings): Boolean =
        settings.fontScale == fontScale && settings.textColor == textColor &&
            settings.outlineColor == outlineColor && settings.background == background
}
