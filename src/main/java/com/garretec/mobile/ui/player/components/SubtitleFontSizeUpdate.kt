/*
 * Produces a settings copy whose fontScale is the stored fontSize value, leaving every other field
 * as it was.
 */
package com.garretec.mobile.ui.player.components

import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings

class SubtitleFontSizeUpdate(val fontSize: Float) : Function1<SubtitleAppearanceSettings, SubtitleAppearanceSettings> {
    override fun invoke(settings: SubtitleAppearanceSettings): SubtitleAppearanceSettings {
        return settings.copy(fontScale = fontSize)
    }
}
