/*
 * Installs tap gesture handling for a slider. A double tap and a single tap are each routed to
 * their own handler object, and both are built from this handler's captured parameters.
 */
package com.garretec.mobile.ui.settings.design

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.ranges.ClosedFloatingPointRange

class SliderDragHandler2(
    val enabled: Boolean,
    val defaultValue: Float,
    val value: Float,
    val range: ClosedFloatingPointRange<Float>,
    val step: Float,
    val haptics: HapticFeedback,
    val draft: MutableState<Float?>,
    val currentOnChange: State<(Float) -> Unit>,
    val currentOnFinished: State<(Float) -> Unit>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // When disabled, no detector is installed, so taps and double taps on the element do
        // nothing.
        if (!enabled) return
        // The value parameter is a snapshot taken at construction. The draft and both callbacks
        // are passed as state holders, so the handlers see their current contents. Only the tap
        // handler also receives this PointerInputScope.
        detectTapGestures(
            onDoubleTap =
                SliderDragUpdater(
                    defaultValue,
                    value,
                    range,
                    step,
                    haptics,
                    draft,
                    currentOnChange,
                    currentOnFinished
                ),
            onTap =
                SliderPointerHandler(
                    this,
                    range,
                    step,
                    value,
                    haptics,
                    draft,
                    currentOnChange,
                    currentOnFinished
                )
        )
    }
}
