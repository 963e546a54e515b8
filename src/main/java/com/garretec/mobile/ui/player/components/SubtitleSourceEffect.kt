package com.garretec.mobile.ui.player.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings
import timber.log.Timber

/**
 * Subtitle source side effect - clears the preview and logs when the source changes or the component is disposed
 */
@Composable
private fun SubtitleSourceEffect(
    source: String,
    currentPreview: State<(SubtitleAppearanceSettings?) -> Unit>
) {
    // Keyed on source: on a change, the old effect disposes first, clearing the preview and
    // logging the previous source.
    DisposableEffect(source) {
        onDispose {
            currentPreview.value(null)
            Timber.i("[SubtitleUI] close source=%s", source)
        }
    }
}
