/*
 * Maps subtitle settings to a copy with textColor set to the stored color, so only that field
 * differs between input and output.
 */
package com.garretec.mobile.ui.player.components

import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings
import com.garretec.mobile.ui.player.subtitle.SubtitleTextColor

class SubtitleTextColorUpdate(val textColor: SubtitleTextColor) : Function1<SubtitleAppearanceSettings, SubtitleAppearanceSettings> {
    override fun invoke(settings: SubtitleAppearanceSettings): SubtitleAppearanceSettings {
        return settings.copy(textColor = textColor)
    }
}
