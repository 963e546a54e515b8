/*
 * Wraps the four-argument DanmakuSettingsCardContent in a settings card; because the callbacks
 * take Any?, the top-level overload is chosen, not the Float one.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.player.danmaku.DanmakuSettings
import com.garretec.mobile.ui.settings.design.SettingsComponents

@Composable
fun DanmakuSettingsSection(
    settings: DanmakuSettings,
    onAreaSelected: (Any?) -> Unit,
    onTypeSelected: (Any?) -> Unit,
    onOpacitySelected: (Any?) -> Unit,
) {
    SettingsComponents.SettingsCard { DanmakuSettingsCardContent(settings, onAreaSelected, onTypeSelected, onOpacitySelected) }
}
