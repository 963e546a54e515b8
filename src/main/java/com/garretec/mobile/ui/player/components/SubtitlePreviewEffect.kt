package com.garretec.mobile.ui.player.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings

/**
 * Subtitle appearance preview side effect - pushes the effective settings to the preview callback
 */
@Composable
private fun SubtitlePreviewEffect(
    effective: SubtitleAppearanceSettings,
    currentPreview: State<(SubtitleAppearanceSettings?) -> Unit>
) {
    // Keyed on effective, so it reruns only when the settings change; reading currentPreview.value
    // calls the latest callback without restarting.
    LaunchedEffect(effective) {
        currentPreview.value(effective)
    }
}
