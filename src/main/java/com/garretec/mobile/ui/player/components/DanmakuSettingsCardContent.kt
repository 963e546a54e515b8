/*
 * Two overloads build the body of a danmaku settings card. The top-level one takes Any? callbacks
 * for area, type and opacity and hands them, with null and 16, to DanmakuSettingsGroup. The
 * ColumnScope one takes Float callbacks and places DanmakuSettingsPanel inside a SettingsSection.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.player.danmaku.DanmakuSettings
import com.garretec.mobile.ui.settings.design.SettingsComponents2

@Composable
fun DanmakuSettingsCardContent(
    settings: DanmakuSettings,
    onAreaSelected: (Any?) -> Unit,
    onTypeSelected: (Any?) -> Unit,
    onOpacitySelected: (Any?) -> Unit,
) {
    DanmakuSettingsGroup(settings, onAreaSelected, onTypeSelected, onOpacitySelected, null, 16)
}

@Composable
internal fun ColumnScope.DanmakuSettingsCardContent(
    settings: DanmakuSettings,
    onOpacityChange: (Float) -> Unit,
    onFontSizeChange: (Float) -> Unit,
    onSpeedChange: (Float) -> Unit
) {
    // Callers need a ColumnScope receiver, so this overload can only be used inside a column; each
    // callback reaches the panel by name.
    SettingsComponents2.SettingsSection {
        DanmakuSettingsPanel(
            settings = settings,
            onOpacityChange = onOpacityChange,
            onFontSizeChange = onFontSizeChange,
            onSpeedChange = onSpeedChange
        )
    }
}
