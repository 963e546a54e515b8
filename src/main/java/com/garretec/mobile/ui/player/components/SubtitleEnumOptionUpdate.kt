/*
 * Returns a copy of the subtitle settings whose background is the entry at index in options, and
 * the other fields keep their values.
 */
package com.garretec.mobile.ui.player.components

import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings
import com.garretec.mobile.ui.player.subtitle.SubtitleBackground
import kotlin.enums.EnumEntries

class SubtitleEnumOptionUpdate(val options: EnumEntries<SubtitleBackground>, val index: Int) : Function1<SubtitleAppearanceSettings, SubtitleAppearanceSettings> {
    override fun invoke(settings: SubtitleAppearanceSettings): SubtitleAppearanceSettings {
        // An index outside the range of options throws.
        return settings.copy(background = options[index])
    }
}
