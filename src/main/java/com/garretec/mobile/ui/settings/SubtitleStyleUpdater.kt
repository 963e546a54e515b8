/*
 * Returns a copy of the given subtitle appearance settings with only textColor replaced by the
 * color held at construction; every other field carries over.
 */
package com.garretec.mobile.ui.settings

import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings
import com.garretec.mobile.ui.player.subtitle.SubtitleTextColor

class SubtitleStyleUpdater(private val subtitleSettings: SubtitleTextColor) {
    operator fun invoke(settings: SubtitleAppearanceSettings): SubtitleAppearanceSettings =
        settings.copy(textColor = subtitleSettings)
}
