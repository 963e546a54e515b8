/*
 * Hides visible player controls after 3000 ms, but only while playback is Playing, the UI is
 * unlocked and no intro runs.
 */
package com.garretec.mobile.ui.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class ControlsAutoHideEffect(
    private val isControlsVisible: MutableState<Boolean>,
    private val uiState: androidx.compose.runtime.State<PlaybackState2>,
    private val isUiLocked: androidx.compose.runtime.State<Boolean>,
    private val introRunning: MutableState<Boolean>,
) {

    suspend fun run() {
        if (isControlsVisible.value) {
            if (uiState.value is PlaybackState2.Playing && !isUiLocked.value && !introRunning.value) {
                // The conditions are read only before the wait, so the hide still happens if they
                // change during it, unless the coroutine is cancelled.
                delay(3000)
                isControlsVisible.value = false
            }
        }
    }
}
