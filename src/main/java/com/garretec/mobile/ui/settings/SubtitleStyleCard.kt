/*
 * Builds the subtitle background and shadow controls. The background list shows one label per
 * SubtitleBackground entry, in declaration order, and marks the entry stored in subtitleState.
 * BackgroundOptionSelector turns a chosen index back into an entry and stores it through
 * SubtitlePrefsStore. The shadow switch is shown disabled with an unsupported-effect description
 * and a handler that does nothing, so it only reflects the stored shadow mode.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings
import com.garretec.mobile.ui.player.subtitle.SubtitleBackground
import com.garretec.mobile.ui.player.subtitle.SubtitleBackgroundMode
import app.appearance.SubtitlePrefsStore
import com.garretec.mobile.ui.settings.design.SettingsComponents
import com.garretec.mobile.R

@Composable
fun ColumnScope.SubtitleStyleCard(
    subtitleSettings: SubtitlePrefsStore,
    subtitleState: State<SubtitleAppearanceSettings>
) {
    val backgrounds = SubtitleBackground.entries
    Box(
        modifier = Modifier.padding(12.dp)
    ) {
        // Labels and selectedIndex both follow backgrounds order: if the stored background is the
        // third entry, selectedIndex is 2 and label 2 is highlighted.
        SettingsComponents.SelectionList(
            options = backgrounds.map { background ->
                stringResource(backgroundLabelRes(background))
            },
            selectedIndex = backgrounds.indexOf(subtitleState.value.background),
            onOptionSelected = remember(subtitleSettings, backgrounds) {
                BackgroundOptionSelector(subtitleSettings, backgrounds)
            }
        )
    }
    SettingsComponents.VerticalSpacer(16.dp, 16.dp)
    // Checked only when shadow equals SubtitleBackgroundMode.SIMPLE; any other mode shows the
    // switch off.
    SettingsComponents.SwitchSettingItem(
        title = stringResource(R.string.subtitle_settings_shadow),
        description = stringResource(R.string.subtitle_settings_effect_unsupported),
        icon = R.drawable.settings_glyph_shadow,
        checked = subtitleState.value.shadow == SubtitleBackgroundMode.SIMPLE,
        onCheckedChange = remember { NoOpBooleanHandler() },
        enabled = false
    )
}
