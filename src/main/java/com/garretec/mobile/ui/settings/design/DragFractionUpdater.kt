/*
 * Starts a drag by setting the dragging flag and storing the current position as a fraction of
 * range, using the draft when one exists.
 */
package com.garretec.mobile.ui.settings.design

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlin.ranges.ClosedFloatingPointRange

suspend fun DragFractionUpdater(dragging: MutableState<Boolean>, value: Float, draft: MutableState<Float?>, range: ClosedFloatingPointRange<Float>, dragFraction: MutableFloatState) {
        dragging.value = true
        val v = draft.value ?: value
        // The draft takes priority, so a new drag continues from the last drafted position instead
        // of the external value.
        dragFraction.floatValue = SliderMath.fractionOf(v, range)
    }
