/*
 * Draws the danmaku setting that keeps comments clear of subtitles as one switch row. The row
 * reads its checked state from the shared settings state on each recomposition and hands every
 * toggle to an AvoidSubtitleToggleAction bound to the view model.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R
import com.garretec.mobile.ui.player.danmaku.DanmakuSettings
import com.garretec.mobile.ui.settings.design.SettingsComponents

internal class DanmakuAvoidSubtitleContent(private val viewModel: DanmakuSettingsViewModel, private val danmakuSettingsState: MutableState<DanmakuSettings>) {
    @Composable
    operator fun ColumnScope.invoke() {
        // Only avoidSubtitleArea is read here, so the switch shows a new position only once
        // danmakuSettingsState itself holds the new value.
        SettingsComponents.SwitchSettingItem(title = stringResource(R.string.danmaku_avoid_subtitle), checked = danmakuSettingsState.value.avoidSubtitleArea, onCheckedChange = AvoidSubtitleToggleAction(viewModel), icon = R.drawable.settings_glyph_subtitle_orange, summary = stringResource(R.string.danmaku_avoid_subtitle_summary))
    }
}
