/*
 * Turns raw pointer input on the player surface into one of four outcomes per gesture: a single
 * tap, a long-press speed boost, or a drag that adjusts volume, brightness or seek position. Each
 * gesture runs once through `awaitEachGesture`: a first down that passes the edge dead-zone and
 * single-pointer checks resets the shared state, then a loop reads events until every pointer
 * lifts. A drag type is fixed once movement passes the touch slop, and the boost only starts when
 * no drag has begun. Results go to the `PlayerViewModel` and, for volume and brightness, to the
 * `AudioManager` and window. A release step then undoes the boost, commits the seek and decides
 * whether the gesture counts as a tap.
 */
package com.garretec.mobile.ui.player.components

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.os.SystemClock
import android.provider.Settings
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.positionChange
import com.garretec.mobile.ui.player.PlaybackState
import com.garretec.mobile.ui.player.PlayerViewModel
import com.garretec.mobile.ui.player.models.GestureFeedback
import com.garretec.mobile.ui.player.models.GestureIcon
import episode.TimeFormatter
import timber.log.Timber
import kotlin.math.abs
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Per-gesture state is held in Compose state objects passed into the constructor rather than in
 * fields of this class, so whoever created them can read or reset the same values, for example
 * `needsRestore` and `savedSpeedForCleanup` after the boost.
 */
@Suppress("UNUSED_PARAMETER")
class PlayerGestureHandler(
    private val isUiLocked: Boolean,
    private val leftDeadZone: Float,
    private val rightDeadZone: Float,
    private val topDeadZone: Float,
    private val bottomDeadZone: Float,
    private val longPressTimeoutMillis: Long,
    private val viewModel: PlayerViewModel,
    private val speedBoostRate: Float,
    private val touchSlop: Float,
    private val context: Context,
    private val audioManager: AudioManager?,
    private val onSingleTap: () -> Unit,
    private val startX: androidx.compose.runtime.MutableFloatState,
    private val startY: androidx.compose.runtime.MutableFloatState,
    private val isDragging: MutableState<Boolean>,
    private val dragType: MutableState<GestureType?>,
    private val downTime: androidx.compose.runtime.MutableLongState,
    private val speedBoostActive: MutableState<Boolean>,
    private val savedSpeed: androidx.compose.runtime.MutableFloatState,
    private val savedSpeedForCleanup: androidx.compose.runtime.MutableFloatState,
    private val needsRestore: MutableState<Boolean>,
    private val currentBrightness: androidx.compose.runtime.MutableFloatState,
    private val seekStartPositionMs: androidx.compose.runtime.MutableFloatState,
    private val currentVolume: androidx.compose.runtime.MutableFloatState
) : androidx.compose.ui.input.pointer.PointerInputEventHandler {
    /**
     * When `isUiLocked` is true, the handler returns before installing any gesture loop, so no
     * pointer input is handled at all for this handler instance.
     */
    override suspend fun androidx.compose.ui.input.pointer.PointerInputScope.invoke() {
        if (isUiLocked) {
            return
        }

        awaitEachGesture {
            // `requireUnconsumed = true` skips downs that another handler has already consumed.
            val down = awaitFirstDown(requireUnconsumed = true)
            val screenWidth = size.width.toFloat()
            val screenHeight = size.height.toFloat()
            
            // Example for the dead-zone test below: with width 1080 and `rightDeadZone` 40, a down
            // at x = 1050 is past 1040 and the whole gesture is dropped.
            val downX = down.position.x
            val downY = down.position.y

            // Deadzone check
            if (downX < leftDeadZone || downX > screenWidth - rightDeadZone ||
                downY < topDeadZone || downY > screenHeight - bottomDeadZone) {
                Timber.d("Gesture hit system deadzone. Ignoring.")
                return@awaitEachGesture
            }

            // Initial Multi-Touch Check
            if (currentEvent.changes.size > 1) {
                Timber.d("Multiple pointers on down event. Consuming and ignoring.")
                currentEvent.changes.forEach { it.consume() }
                return@awaitEachGesture
            }

            // Reset state for new interaction
            startX.floatValue = downX
            startY.floatValue = downY
            isDragging.value = false
            dragType.value = null
            // `down.uptimeMillis` is compared against `SystemClock.uptimeMillis()` in the loop, so
            // both sides use the same clock.
            downTime.longValue = down.uptimeMillis
            speedBoostActive.value = false
            // `multiTouchAborted` suppresses the tap at release. The two accumulators sum
            // per-event movement since the down: `totalTouchSlop` takes x and `titalTouchSlopX`
            // takes y.
            var multiTouchAborted = false
            var totalTouchSlop = 0f
            var titalTouchSlopX = 0f

            while (true) {
                // Time elapsed since the down event, for the long-press check
                val elapsedTime = SystemClock.uptimeMillis() - downTime.longValue
                
                // Example: with a 500 ms timeout and 320 ms already elapsed, the next wait is
                // capped at 180 ms. Negative remainders are clamped to 0.
                val remainingTime = longPressTimeoutMillis - elapsedTime
                val effectiveRemaining = if (remainingTime < 0) 0L else remainingTime
                
                // The timed wait is only used while a long press can still fire. Once dragging,
                // boosting or past the timeout, the loop blocks on the next event with no limit.
                val event = if (isDragging.value || speedBoostActive.value || effectiveRemaining <= 0) {
                    // No long press pending, just await next event
                    awaitPointerEvent(PointerEventPass.Main)
                } else {
                    // Try to await next event within the remaining timeout
                    withTimeoutOrNull(effectiveRemaining) { awaitPointerEvent(PointerEventPass.Main) }
                }

                // A null event only comes from `withTimeoutOrNull` expiring, meaning the pointer
                // stayed down without events for the full timeout.
                if (event == null) {
                    // Long-press timeout reached: start the speed boost (only if not already dragging)
                    if (!isDragging.value && !speedBoostActive.value && viewModel.uiState.value is PlaybackState.Playing) {
                        speedBoostActive.value = true
                        savedSpeed.floatValue = viewModel.playbackSpeedState.value
                        savedSpeedForCleanup.floatValue = savedSpeed.floatValue
                        needsRestore.value = true
                        viewModel.trackSpeedEvent("long_press_boost", speedBoostRate)
                        viewModel.showGestureFeedback(GestureFeedback.SpeedBoost(speedBoostRate))
                        Timber.i("[SpeedBoost] 长按触发 ${speedBoostRate}x，原速=${savedSpeed.floatValue}，pressMs=$elapsedTime")
                    }
                    // `continue` goes back to waiting, and now with no timeout, because the boost
                    // flag is set or the remaining time is zero.
                    continue
                }

                val changesArray = event.changes
                
                // Check for 2+ pointers to abort
                if (changesArray.size > 1) {
                    if (speedBoostActive.value) {
                        viewModel.trackSpeedEvent("long_press_boost_release", savedSpeed.floatValue)
                        viewModel.clearSpeedBoost()
                        speedBoostActive.value = false
                        needsRestore.value = false
                        Timber.i("[SpeedBoost] 多指中断，恢复原速=${savedSpeed.floatValue}")
                    }
                    if (!multiTouchAborted) {
                        Timber.w("Multi-touch detected during gesture! Aborting.")
                        multiTouchAborted = true
                    }
                    // Consume but do not process
                    for (c in changesArray) {
                        if (c.pressed) {
                            c.consume()
                        }
                    }
                    // While any pointer is still down, the event is skipped entirely. When none
                    // are pressed, control falls through to the break below.
                    if (changesArray.any { it.pressed }) continue
                }
                
                // Every pointer being lifted ends the loop and leads to the release handling.
                if (changesArray.isEmpty() || !changesArray.any { it.pressed }) {
                    break
                }
                
                val currentPos = event.calculateCentroid(useCurrent = true)
                // The step is the centroid now minus the centroid at the previous event. An
                // unspecified current centroid is treated as no movement.
                val drag = if (currentPos == Offset.Unspecified) Offset.Zero else currentPos - event.calculateCentroid(useCurrent = false)
                val dragX = drag.x
                val dragY = drag.y

                totalTouchSlop += dragX
                titalTouchSlopX += dragY

                // The slop test runs only before a drag starts and never during a boost, so a
                // boosted press stays a boost even if the finger later moves.
                if ((abs(totalTouchSlop) > touchSlop || abs(titalTouchSlopX) > touchSlop) && !isDragging.value && !speedBoostActive.value) {
                    // Movement passed the touch slop: start dragging
                    isDragging.value = true
                    // Vertical-dominant movement picks brightness on the left half and volume on
                    // the right, judged by the down x. Anything else, including equal totals,
                    // becomes a seek.
                    dragType.value = if (abs(titalTouchSlopX) > abs(totalTouchSlop)) {
                        if (startX.floatValue < screenWidth / 2) GestureType.BRIGHTNESS else GestureType.VOLUME
                    } else {
                        GestureType.SEEK
                    }
                    
                    if (dragType.value == GestureType.BRIGHTNESS) {
                        val window = (context as? Activity)?.window
                        val attrs = window?.attributes
                        currentBrightness.floatValue = if (attrs != null) {
                            // A negative window brightness means the window follows the system
                            // setting, so the system value (0–255) is scaled to 0–1. Example: 128
                            // gives about 0.50. If that read fails, the last value is kept.
                            if (attrs.screenBrightness < 0) {
                                try {
                                    Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS) / 255f
                                } catch (e: Exception) {
                                    currentBrightness.floatValue // fallback
                                }
                            } else {
                                attrs.screenBrightness.coerceIn(0f, 1f)
                            }
                        } else {
                            currentBrightness.floatValue // fallback
                        }
                    }
                    
                    if (dragType.value == GestureType.SEEK) {
                        // The seek start position is captured once here. Every later seek update
                        // adds to it rather than to the moving player position.
                        viewModel.setSeeking(true)
                        seekStartPositionMs.floatValue = viewModel.playbackProgressState.value.currentPosition.inWholeMilliseconds.toFloat()
                    }
                }

                val currentDragType = dragType.value
                if (isDragging.value && currentDragType != null) {
                    when (currentDragType) {
                        GestureType.VOLUME -> {
                            // Dragging up gives a negative `dragY` and raises the level. Example:
                            // a 100 px upward step on a 2000 px tall area adds 0.05.
                            val volumeDelta = -dragY / screenHeight
                            currentVolume.floatValue = (currentVolume.floatValue + volumeDelta).coerceIn(0f, 1f)
                            audioManager?.let {
                                val maxVolume = it.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                                // The stream index is the fraction times the max, rounded down.
                                // Example: 0.5 × 15 gives 7. The flags value 0 asks for no system
                                // volume UI.
                                it.setStreamVolume(
                                    AudioManager.STREAM_MUSIC, 
                                    (currentVolume.floatValue * maxVolume).toInt().coerceIn(0, maxVolume), 
                                    0
                                )
                            }
                            viewModel.updateVolumeLevel(currentVolume.floatValue)
                            viewModel.showGestureFeedback(GestureFeedback.Volume(
                                currentVolume.floatValue,
                                if (currentVolume.floatValue == 0f) GestureIcon.VOLUME_MUTE else GestureIcon.VOLUME
                            ))
                        }

                        GestureType.BRIGHTNESS -> {
                            val brightnessDelta = -dragY / screenHeight
                            currentBrightness.floatValue = (currentBrightness.floatValue + brightnessDelta).coerceIn(0f, 1f)
                            (context as? Activity)?.window?.let {
                                val attrs = it.attributes
                                // The window gets at least 0.01 even when the stored level and
                                // feedback reach 0.
                                attrs.screenBrightness = currentBrightness.floatValue.coerceIn(0.01f, 1.0f)
                                it.attributes = attrs
                            }
                            viewModel.updateBrightnessLevel(currentBrightness.floatValue)
                            viewModel.showGestureFeedback(GestureFeedback.Brightness(currentBrightness.floatValue))
                        }

                        GestureType.SEEK -> {
                            val progress = viewModel.playbackProgressState.value
                            val totalDuration = progress.duration.inWholeMilliseconds
                            // The horizontal total is scaled by width to a fraction of the
                            // duration. Example: 250 px on a 1000 px width over 600000 ms moves
                            // 150000 ms from the start position, then the result is clamped to the
                            // media length.
                            val seekDelta = (totalTouchSlop / screenWidth) * totalDuration
                            val targetPosition = (seekStartPositionMs.floatValue + seekDelta).toLong().coerceIn(0L, totalDuration)
                            
                            // A zero duration maps to progress 0 instead of dividing by zero.
                            val progressNormalized = if (totalDuration > 0) targetPosition.toFloat() / totalDuration else 0f
                            viewModel.onScrubbing(progressNormalized)
                            
                            viewModel.showGestureFeedback(GestureFeedback.Seek(
                                progress = progressNormalized,
                                currentTimeText = TimeFormatter.format(targetPosition.toDuration(DurationUnit.MILLISECONDS)),
                                totalTimeText = TimeFormatter.format(progress.duration),
                                isForward = totalTouchSlop > 0
                            ))
                        }
                    }
                }

                // Consume changes
                changesArray.forEach { 
                    // Only changes that actually moved are consumed, so stationary events stay
                    // available to other handlers.
                    if (it.positionChange() != Offset.Zero) {
                        it.consume() 
                    }
                }
            }

            // Cleanup on release
            val wasSpeedBoosted = speedBoostActive.value
            if (speedBoostActive.value) {
                viewModel.trackSpeedEvent("long_press_boost_release", savedSpeed.floatValue)
                viewModel.clearSpeedBoost()
                speedBoostActive.value = false
                needsRestore.value = false
                Timber.i("[SpeedBoost] 抬手恢复原速=${savedSpeed.floatValue}")
            }

            // The final seek target is computed again with the same formula as the live updates
            // and handed to `onScrubbingFinished` to commit it.
            if (isDragging.value && dragType.value == GestureType.SEEK) {
                val progress = viewModel.playbackProgressState.value
                val totalDuration = progress.duration.inWholeMilliseconds
                val seekDelta = (totalTouchSlop / size.width) * totalDuration
                val targetPosition = (seekStartPositionMs.floatValue + seekDelta).toLong().coerceIn(0L, totalDuration)
                val progressNormalized = if (totalDuration > 0) targetPosition.toFloat() / totalDuration else 0f
                viewModel.onScrubbingFinished(progressNormalized)
            }

            // Tap check (only if no multi-touch and no drag)
            if (!multiTouchAborted && !isDragging.value && !wasSpeedBoosted) {
                onSingleTap()
            }
            
            // Only the drag flags are cleared here. The start position, down time and boost values
            // are reset at the next down.
            isDragging.value = false
            dragType.value = null
        }
    }
}
