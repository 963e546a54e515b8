package com.garretec.mobile.ui.player.components

import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.player.danmaku.DanmakuSettings

@Composable
fun DanmakuSettingsCardContent(
    settings: DanmakuSettings,
    onAreaSelected: (Any?) -> Unit,
    onTypeSelected: (Any?) -> Unit,
    onOpacitySelected: (Any?) -> Unit,
) {
    // Only the three callbacks vary; the trailing null and 16 are the same for every call.
    DanmakuSettingsGroup(settings, onAreaSelected, onTypeSelected, onOpacitySelected, null, 16)
}
