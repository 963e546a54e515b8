/*
 * Reads the current media volume and window brightness as fractions from 0 to 1 into the two
 * states, falling back to 0.5 when a source is unavailable, then pushes both values to the view
 * model.
 */
package com.garretec.mobile.ui.player.components

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.provider.Settings
import androidx.compose.runtime.MutableFloatState
import com.garretec.mobile.ui.player.PlayerViewModel

internal suspend fun VolumeBrightnessLoader(
    audioManager: AudioManager?,
    context: Context,
    viewModel: PlayerViewModel,
    currentVolume: MutableFloatState,
    currentBrightness: MutableFloatState
) {
    // Stream 3 is the music stream
    currentVolume.floatValue =
        audioManager?.let { it.getStreamVolume(3).toFloat() / it.getStreamMaxVolume(3) }
            ?: 0.5f
    val window = (context as? Activity)?.window
    val attr = window?.attributes
    val b = if (attr == null) {
        0.5f
    } else if (attr.screenBrightness < 0) {
        // A negative window brightness means the system setting applies
        try {
            // System brightness is stored on a scale from 0 to 255, so a setting of 128 gives
            // about 0.50.
            Settings.System.getInt((context as Activity).contentResolver, "screen_brightness") / 255f
        } catch (e: Exception) {
            0.5f
        }
    } else {
        attr.screenBrightness.coerceIn(0f, 1f)
    }
    currentBrightness.floatValue = b
    // Reads back the states just written, so the view model gets the same values the UI holds.
    viewModel.updateVolumeLevel(currentVolume.floatValue)
    viewModel.updateBrightnessLevel(currentBrightness.floatValue)
}
