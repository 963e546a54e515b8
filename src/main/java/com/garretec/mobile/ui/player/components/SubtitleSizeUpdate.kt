/*
 * Transforms subtitle appearance settings by returning a copy with only the font scale replaced by
 * the captured value.
 */
package com.garretec.mobile.ui.player.components

import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings

class SubtitleSizeUpdate(val fontScale: Float) : (SubtitleAppearanceSettings) -> SubtitleAppearanceSettings {
    override fun invoke(settings: SubtitleAppearanceSettings): SubtitleAppearanceSettings {
        return settings.copy(fontScale = fontScale)
    }
}
