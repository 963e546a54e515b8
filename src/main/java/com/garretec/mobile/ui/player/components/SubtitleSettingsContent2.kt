/*
 * Renders, inside a column, a selection list of every subtitle background option followed by a
 * shadow switch. The highlighted option and the switch state are both read from effectiveState. A
 * tap is written only through the store's setBackground and never to effectiveState here, so the
 * highlight moves only when effectiveState itself changes.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.appearance.SubtitlePrefsStore
import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings
import com.garretec.mobile.ui.player.subtitle.SubtitleBackground
import com.garretec.mobile.ui.player.subtitle.SubtitleBackgroundMode
import com.garretec.mobile.ui.settings.backgroundLabelRes
import com.garretec.mobile.ui.settings.design.SelectionList
import com.garretec.mobile.ui.settings.design.SwitchSettingItem
import com.garretec.mobile.ui.settings.design.VerticalSpacer
import resources.DrawableRes
import resources.StringResources

/**
 * Subtitle background selection and shadow toggle, shown inside a settings card.
 */
@Composable
private fun ColumnScope.SubtitleSettingsContent(
    viewModel: SubtitlePrefsStore,
    effectiveState: MutableState<SubtitleAppearanceSettings>
) {
    // One list produces the labels, finds the selected index and turns a tapped index back into a
    // value, so all three follow the same enum declaration order.
    val backgroundOptions = SubtitleBackground.entries
    Box(
        modifier = Modifier.padding(12.dp),
    ) {
        // Example: if the effective background is the second entry, selectedIndex is 1, and
        // tapping index 0 calls setBackground with the first entry.
        SelectionList(
            items = backgroundOptions.map { stringResource(backgroundLabelRes(it)) },
            selectedIndex = backgroundOptions.indexOf(effectiveState.value.background),
            onItemSelected = { index ->
                viewModel.setBackground(backgroundOptions[index])
            }
        )
    }
    VerticalSpacer(highPadding = 16.dp, lowPadding = 16.dp)
    // Disabled and given a no-op handler, the switch only shows whether the shadow mode equals
    // SIMPLE, with the unsupported-effect string as its subtitle.
    SwitchSettingItem(
        icon = DrawableRes.settings_glyph_shadow,
        title = stringResource(StringResources.subtitle_settings_shadow),
        checked = effectiveState.value.shadow == SubtitleBackgroundMode.SIMPLE,
        enabled = false,
        onCheckedChange = {},
        subtitle = stringResource(StringResources.subtitle_settings_effect_unsupported)
    )
}
