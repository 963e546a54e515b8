/*
 * Turns a picked subtitle text color into an update of the appearance store under the "text_color"
 * key.
 */
package com.garretec.mobile.ui.player.components

import appearance.AppearanceSettingsStore
import com.garretec.mobile.ui.player.subtitle.SubtitleTextColor

class SubtitleColorUpdate(val subtitleStyle: AppearanceSettingsStore) : (SubtitleTextColor) -> Unit {
    override fun invoke(color: SubtitleTextColor) {
        subtitleStyle.update("text_color", SubtitleTextColorUpdate(color))
    }
}
