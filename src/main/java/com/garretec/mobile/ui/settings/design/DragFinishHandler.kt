/*
 * Ends a drag by clearing the dragging flag and reporting the drafted value, or the committed
 * value if there is no draft.
 */
package com.garretec.mobile.ui.settings.design

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

suspend fun DragFinishHandler(dragging: MutableState<Boolean>, value: Float, onValueChangeFinished: androidx.compose.runtime.State<(Float) -> Unit>, draft: MutableState<Float?>) {
        dragging.value = false
        // A null draft means nothing was drafted, so the incoming value is reported unchanged.
        val finalValue = draft.value ?: value
        onValueChangeFinished.value(finalValue)
    }
