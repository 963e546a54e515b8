/*
 * Renders two color pickers for subtitle appearance, text color first and outline color second.
 * Each picker reads its current value from subtitleState and sends changes through a callback
 * built around viewModel.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.appearance.SubtitlePrefsStore
import com.garretec.mobile.ui.navigation.OptionsCallback
import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings
import com.garretec.mobile.ui.settings.ColorSelector
import com.garretec.mobile.ui.settings.design.VerticalSpacer
import app.resources.DrawableRes2
import resources.StringResources

class SubtitleColorCardContent(val viewModel: SubtitlePrefsStore, val subtitleState: State<SubtitleAppearanceSettings>) {
    @Composable
    fun Content(receiver: ColumnScope) {
        // Reading subtitleState.value here recomposes this content when the settings change, and
        // remember(viewModel) keeps the same callback object until viewModel changes.
        ColorSelector(
            stringResource(StringResources.subtitle_color_text),
            DrawableRes2.settings_glyph_palette,
            subtitleState.value.textColor,
            remember(viewModel) { SubtitleColorUpdate(viewModel) }
        )
        VerticalSpacer()
        // Outline changes are routed through OptionsCallback, built with 1 and the same viewModel.
        ColorSelector(
            stringResource(StringResources.subtitle_color_outline),
            DrawableRes2.settings_glyph_outline,
            subtitleState.value.outlineColor,
            remember(viewModel) { OptionsCallback(1, viewModel) }
        )
    }
}
