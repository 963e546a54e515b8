/*
 * Wraps the subtitle slider block in a settings section and hands it the view model and the three
 * states unchanged.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import app.appearance.SubtitlePrefsStore
import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings
import com.garretec.mobile.ui.settings.design.SettingsSection

class SubtitleSettingsCardContent(val viewModel: SubtitlePrefsStore, val fontSizeState: MutableState<Float?>, val colorState: MutableState<Float?>, val outlineState: State<SubtitleAppearanceSettings>) {
    @Composable
    fun Content(receiver: ColumnScope) {
        SettingsSection {
            // The slider block is invoked directly with the current composer, so its content
            // composes inside the section's lambda.
            SubtitleSettingsSliders(viewModel, fontSizeState, colorState, outlineState).invoke(currentComposer, 0)
        }
    }
}
