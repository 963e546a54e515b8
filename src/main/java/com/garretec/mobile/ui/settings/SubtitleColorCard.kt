package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.ui.auth.DispatchFunction1
import com.garretec.mobile.ui.player.SubtitleSettingsHandler
import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings
import com.garretec.mobile.ui.settings.design.SettingsComponents
import res.DrawableIds
import res.StringIds
import state.SubtitleSettingsHolder

/**
 * Two color pickers, text then outline. Both read the current subtitleState value, so a change to
 * that state recomposes both.
 */
@Composable
fun ColumnScope.SubtitleColorCard(
    subtitleSettings: SubtitleSettingsHolder,
    subtitleState: MutableState<SubtitleAppearanceSettings>
) {
    // The handler is remembered against subtitleSettings only, so a new holder rebuilds it.
    SubtitleSettingsComposables.ColorSelector(
        title = stringResource(StringIds.subtitle_color_text),
        glyph = DrawableIds.settings_glyph_palette,
        selected = subtitleState.value.textColor,
        onSelected = remember(subtitleSettings) { SubtitleSettingsHandler(1, subtitleSettings) }
    )
    SettingsComponents.VerticalSpacer()
    // The outline picker has its own handler, tagged 2 rather than 1.
    SubtitleSettingsComposables.ColorSelector(
        title = stringResource(StringIds.subtitle_color_outline),
        glyph = DrawableIds.settings_glyph_outline,
        selected = subtitleState.value.outlineColor,
        onSelected = remember(subtitleSettings) { DispatchFunction1(2, subtitleSettings) }
    )
}
