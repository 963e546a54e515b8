/*
 * Turns touches on the player surface into playback and level controls. A gesture starting outside
 * the system gesture insets is classified by what happens within the double-tap timeout: a release
 * is a tap, and two taps within it toggle play/pause; holding inside the touch slop is a long
 * press that plays at 2x until release; moving past the slop is a vertical swipe that sets window
 * brightness on the left half or stream volume on the right. Remembered volume and brightness
 * fractions seed each swipe and are updated by it.
 */
package com.garretec.mobile.ui.player.components

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.garretec.mobile.ui.player.PlayerViewModel
import kotlin.math.roundToInt

@Composable
fun PlayerGestureArea(
    viewModel: PlayerViewModel,
    onSingleTap: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current
    val systemGestureInsets = WindowInsets.systemGestures
    val viewConfiguration = LocalViewConfiguration.current
    val touchSlop = viewConfiguration.touchSlop
    // Insets come back in pixels, the same unit as pointer positions, so they are compared with
    // touch coordinates directly.
    val systemGestureLeft = systemGestureInsets.getLeft(density, layoutDirection).toFloat()
    val systemGestureRight = systemGestureInsets.getRight(density, layoutDirection).toFloat()
    val systemGestureTop = systemGestureInsets.getTop(density).toFloat()
    val systemGestureBottom = systemGestureInsets.getBottom(density).toFloat()

    var isLevelOverlayVisible by remember { mutableStateOf(false) }
    var levelType by remember { mutableStateOf<PlayerLevelType?>(null) }
    var levelValue by remember { mutableFloatStateOf(0f) }
    var currentSwipeValue by remember { mutableFloatStateOf(0f) }
    var swipeStartValue by remember { mutableFloatStateOf(0f) }
    // Holds how long the last swipe lasted in milliseconds, from its first down to its last
    // pressed event.
    var hideLevelRunnableDuration by remember { mutableLongStateOf(0L) }
    var isLongPressing by remember { mutableStateOf(false) }
    var currentLongPressSpeed by remember { mutableFloatStateOf(1.0f) }
    val doubleTapTimeout = viewConfiguration.doubleTapTimeoutMillis
    var speedBeforeLongPress by remember { mutableFloatStateOf(1.0f) }
    // True only between raising the speed and restoring it, so the dispose effect restores
    // speedBeforeLongPress only while a long press is still held.
    var isLongPressSpeedActive by remember { mutableStateOf(false) }

    // Restore the normal playback speed if the area leaves composition during a long press
    DisposableEffect(Unit) {
        onDispose {
            if (isLongPressSpeedActive) {
                viewModel.setPlaybackSpeed(speedBeforeLongPress)
                isLongPressSpeedActive = false
            }
        }
    }

    // Both fractions run from 0 to 1 and stay at 0.5 until the effect below reads real values;
    // with no window brightness override, brightness keeps 0.5.
    var currentVolumeValue by remember { mutableFloatStateOf(0.5f) }
    var currentWindowBrightness by remember { mutableFloatStateOf(0.5f) }
    val audioManager = remember(context) {
        context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    }

    // Start the swipe levels from the current volume and window brightness
    LaunchedEffect(Unit) {
        audioManager?.let { am ->
            val streamType = viewModel.getActiveAudioStreamType()
            val maxVolume = am.getStreamMaxVolume(streamType)
            // Guards the division; 7 of 15 steps gives about 0.47.
            if (maxVolume > 0) {
                currentVolumeValue = am.getStreamVolume(streamType).toFloat() / maxVolume
            }
        }
        val windowBrightness = (context as? Activity)?.window?.attributes?.screenBrightness ?: -1f
        // A negative screenBrightness means the window follows the system level, so the 0.5
        // default is kept; a non-Activity context also keeps it.
        if (windowBrightness >= 0f) {
            currentWindowBrightness = windowBrightness
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        // Pick up volume changes made while the player was in the background
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                audioManager?.let { am ->
                    val streamType = viewModel.getActiveAudioStreamType()
                    val maxVolume = am.getStreamMaxVolume(streamType)
                    if (maxVolume > 0) {
                        currentVolumeValue = am.getStreamVolume(streamType).toFloat() / maxVolume
                    }
                }
            }
        }
        // Keyed on lifecycleOwner, the observer is re-registered if the owner changes and removed
        // when this area leaves composition.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    val longPressSpeed = 2.0f

    Box(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(enabled) {
                // The pointerInput key is enabled, so toggling it restarts this block; while
                // disabled nothing is handled, and lastTapUptime restarts at 0.
                if (!enabled) return@pointerInput
                var lastTapUptime = 0L
                awaitEachGesture {
                    val down = awaitFirstDown(requireUnconsumed = false)
                    val start = down.position
                    // Touches that begin inside the system gesture areas are left to the system
                    if (start.x <= systemGestureLeft || start.x >= size.width - systemGestureRight ||
                        start.y <= systemGestureTop || start.y >= size.height - systemGestureBottom
                    ) {
                        // Returning ends only this gesture; awaitEachGesture waits for every
                        // pointer to lift before the next down. With a 1080 px width and a 48 px
                        // right inset, a down at x 1040 is skipped.
                        return@awaitEachGesture
                    }

                    var lifted = false
                    var moved = false
                    // Holding still past the double-tap timeout turns the press into a long press
                    withTimeoutOrNull(doubleTapTimeout) {
                        // The loop stops once the pointer lifts or moves more than touchSlop from
                        // the down position; if neither happens before the timeout, both flags
                        // stay false.
                        while (!lifted && !moved) {
                            val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id }
                            // A missing change for this pointer id is treated the same as a
                            // release.
                            if (change == null || !change.pressed) {
                                lifted = true
                            } else if ((change.position - start).getDistance() > touchSlop) {
                                moved = true
                            }
                        }
                    }

                    when {
                        lifted -> {
                            val tapUptime = down.uptimeMillis
                            // Compares down times of consecutive taps: with a 300 ms timeout, taps
                            // at 1000 and 1250 toggle play/pause, though the first already called
                            // onSingleTap. Resetting to 0 keeps a third quick tap from making
                            // another double tap.
                            if (tapUptime - lastTapUptime <= doubleTapTimeout) {
                                lastTapUptime = 0L
                                viewModel.togglePlayPause()
                            } else {
                                lastTapUptime = tapUptime
                                onSingleTap()
                            }
                        }

                        !moved -> {
                            isLongPressing = true
                            // The current speed is saved before switching so that release, or the
                            // dispose effect, can restore it.
                            speedBeforeLongPress = viewModel.playbackSpeed.value
                            currentLongPressSpeed = longPressSpeed
                            viewModel.setPlaybackSpeed(currentLongPressSpeed)
                            isLongPressSpeedActive = true
                            while (true) {
                                val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id }
                                if (change == null || !change.pressed) break
                                // Consuming each event keeps the held finger from reaching other
                                // handlers until it lifts.
                                change.consume()
                            }
                            viewModel.setPlaybackSpeed(speedBeforeLongPress)
                            isLongPressSpeedActive = false
                            isLongPressing = false
                        }

                        else -> {
                            // Left side: brightness, right side: volume
                            val isLeftSide = start.x < size.width / 2f
                            levelType = if (isLeftSide) PlayerLevelType.BRIGHTNESS else PlayerLevelType.VOLUME
                            // Each swipe starts from the last level this composable holds, not a
                            // fresh system read.
                            swipeStartValue = if (isLeftSide) currentWindowBrightness else currentVolumeValue
                            currentSwipeValue = 0f
                            isLevelOverlayVisible = true
                            var lastUptime = down.uptimeMillis
                            while (true) {
                                val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id }
                                if (change == null || !change.pressed) break
                                lastUptime = change.uptimeMillis
                                // Swiping up raises the level; a full-height swipe spans the whole range
                                currentSwipeValue += (change.previousPosition.y - change.position.y) / size.height
                                // Only the sum is clamped, so the swipe total can overshoot: from
                                // 0.9, swiping up 0.3 of the height shows 1.0, and moving back
                                // down 0.1 still shows 1.0. From 0.4 on a 1000 px area, 250 px up
                                // gives 0.65.
                                val value = (swipeStartValue + currentSwipeValue).coerceIn(0f, 1f)
                                levelValue = value
                                // Reassigning window.attributes applies the new screenBrightness
                                // to this activity's window only; nothing happens if the context
                                // is not an Activity.
                                if (isLeftSide) {
                                    currentWindowBrightness = value
                                    (context as? Activity)?.window?.let { window ->
                                        window.attributes = window.attributes.apply { screenBrightness = value }
                                    }
                                } else {
                                    currentVolumeValue = value
                                    audioManager?.let { am ->
                                        val streamType = viewModel.getActiveAudioStreamType()
                                        val maxVolume = am.getStreamMaxVolume(streamType)
                                        // The stream type and maximum are fetched on every move;
                                        // the fraction is scaled to steps and rounded, so 0.65 of
                                        // 15 is 9.75, set as 10, and flags 0 shows no system
                                        // volume UI.
                                        am.setStreamVolume(streamType, (value * maxVolume).roundToInt(), 0)
                                    }
                                }
                                // Consumed so the swipe is not also handled by other pointer
                                // handlers.
                                change.consume()
                            }
                            // For a down at 1000 ms and a last move at 1600 ms this stores 600.
                            hideLevelRunnableDuration = lastUptime - down.uptimeMillis
                            isLevelOverlayVisible = false
                            levelType = null
                        }
                    }
                }
            }
    )
}

/** Which level a vertical swipe changes: the window brightness (left half) or the volume (right half). */
internal enum class PlayerLevelType { BRIGHTNESS, VOLUME }
