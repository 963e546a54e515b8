/*
 * Adds the danmaku switch for keeping clear of the subtitle area to a settings column; the switch
 * shows settings.avoidSubtitleArea and hands toggles to AvoidSubtitleToggleHandler.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.ui.player.danmaku.DanmakuSettings
import com.garretec.mobile.ui.settings.design.SettingsComponents
import app.resources.DrawableRes2
import app.resources.StringResources
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun ColumnScope.DanmakuSettingsContent3(
    avoidSubtitleState: MutableState<Boolean>,
    settings: DanmakuSettings,
    onChange: (DanmakuSettings) -> Unit,
    scope: CoroutineScope
) {
    SettingsComponents.SwitchSettingItem(
        title = stringResource(StringResources.danmaku_avoid_subtitle),
        checked = settings.avoidSubtitleArea,
        onCheckedChange = remember(settings, scope, onChange) {
            AvoidSubtitleToggleHandler(
                avoidSubtitleState = avoidSubtitleState,
                settings = settings,
                onChange = onChange,
                scope = scope
            )
        },
        subtitle = stringResource(StringResources.danmaku_avoid_subtitle_summary),
        icon = DrawableRes2.settings_glyph_subtitle_orange
    )
}
