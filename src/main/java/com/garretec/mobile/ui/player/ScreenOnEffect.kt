/*
 * Keeps the screen awake while playback is Playing and lets it sleep otherwise, by setting or
 * clearing the window's keep-screen-on flag as a Compose disposable effect. The state is read once
 * per invocation, so the effect must be re-run for a state change to take hold.
 */
package com.garretec.mobile.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import timber.log.Timber

class ScreenOnEffect(
    private val context: android.content.Context,
    private val uiState: MutableState<PlaybackState2>,
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // A context that is not this activity skips both flag changes and makes dispose do
        // nothing.
        val activity = context as? MobileVideoPlayerActivity
        if (activity != null) {
            if (uiState.value is PlaybackState2.Playing) {
                activity.window.addFlags(
                    android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
                Timber.d("[ScreenOn] Screen kept on (playing)")
            } else {
                activity.window.clearFlags(
                    android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
                Timber.d("[ScreenOn] Screen can sleep (paused/stopped)")
            }
        }
        // Disposal clears the flag whatever the state was, so leaving the effect does not keep the
        // screen forced on.
        return object : DisposableEffectResult {
            override fun dispose() {
                activity?.window?.clearFlags(
                    android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
            }
        }
    }
}
