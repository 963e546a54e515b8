/*
 * Shows two colour pickers for subtitles, one for text and one for outline. Both read the selected
 * colour from subtitleState and write through SubtitlePrefsStore. The text picker hands choices to
 * SubtitleSettingsHandler, and the outline picker calls updateSettings with the "outline_color"
 * key.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.appearance.SubtitlePrefsStore
import com.garretec.mobile.ui.player.SubtitleSettingsHandler
import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings
import com.garretec.mobile.ui.player.subtitle.SubtitleTextColor
import com.garretec.mobile.ui.settings.design.SettingsComponents
import com.garretec.mobile.R

@Composable
fun ColumnScope.SubtitleColorCard(
    subtitleSettings: SubtitlePrefsStore,
    subtitleState: State<SubtitleAppearanceSettings>
) {
    ColorSelector(
        title = stringResource(R.string.subtitle_color_text),
        icon = R.drawable.settings_glyph_palette,
        selected = subtitleState.value.textColor,
        onSelect = remember(subtitleSettings) { SubtitleSettingsHandler(1, subtitleSettings) }
    )
    SettingsComponents.VerticalSpacer()
    // Remembering on subtitleSettings alone is enough here, because the updater copies the
    // settings it is given (it) rather than a captured snapshot. Earlier changes to other fields
    // are therefore kept.
    ColorSelector(
        title = stringResource(R.string.subtitle_color_outline),
        icon = R.drawable.settings_glyph_outline,
        selected = subtitleState.value.outlineColor,
        onSelect = remember(subtitleSettings) {
            { color: SubtitleTextColor -> subtitleSettings.updateSettings("outline_color") { it.copy(outlineColor = color) } }
        }
    )
}
