/*
 * Maps subtitle appearance settings to a copy whose background is the entry at a fixed index, so
 * it can be passed wherever a plain settings-update function is expected.
 */
package com.garretec.mobile.ui.settings

import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings
import com.garretec.mobile.ui.player.subtitle.SubtitleBackground
import kotlin.enums.EnumEntries

class SubtitleStyleUpdate(private val subtitleStyles: EnumEntries<SubtitleBackground>, private val index: Int) : Function1<SubtitleAppearanceSettings, SubtitleAppearanceSettings> {
    override fun invoke(it: SubtitleAppearanceSettings): SubtitleAppearanceSettings {
        // The index is looked up on every call, so it must be within the bounds of subtitleStyles;
        // all other settings are carried over by copy.
        return it.copy(background = subtitleStyles[index])
    }
}
