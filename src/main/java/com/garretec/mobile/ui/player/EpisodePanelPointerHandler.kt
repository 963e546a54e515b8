/*
 * Pointer input handler that hides the episode panel when the user taps the area it is attached
 * to, by writing false into shared Compose state.
 */
package com.garretec.mobile.ui.player

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

private class EpisodePanelPointerHandler(
    private val isEpisodePanelVisible: MutableState<Boolean>
) :
    PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // This keeps handling taps until the pointer input is cancelled.
        detectTapGestures(
            onTap = { isEpisodePanelVisible.value = false }
        )
    }
}
