/*
 * Fills a slider's semantics from values captured at construction: a tag, the value rendered as
 * text, a step count, a marker when disabled, and a tap handler built from the slider's inputs and
 * states.
 */
package com.garretec.mobile.ui.settings.design

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import kotlin.math.roundToInt
import kotlin.ranges.ClosedFloatingPointRange

internal class SliderSemanticsBlock(
    private val tag: String,
    private val valueToText: (Float) -> String,
    private val value: Float,
    private val range: ClosedFloatingPointRange<Float>,
    private val step: Float,
    private val enabled: Boolean,
    private val threshold: Float,
    private val haptics: HapticFeedback,
    private val focusState: MutableState<Boolean>,
    private val dragState: MutableState<Boolean>,
    private val pressState: MutableState<Boolean>,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        U0.F_2.c(receiver, tag)
        receiver[U0.A_2.b_4] = valueToText(value)
        val totalSteps = if (step <= 0f) {
            0
        } else {
            // Counts the positions between the ends: range 0..1 with step 0.25 gives 4 - 1 = 3; a
            // step wider than the range is held at 0, and a non-positive step skips the division.
            maxOf(0, ((range.endInclusive - range.start) / step).roundToInt() - 1)
        }
        U0.F_2.e(receiver, U0.k_2(value, range, totalSteps))
        if (!enabled) {
            receiver[U0.A_2.i_3] = Unit
        }

        // The same state holders are passed on, not their current values.
        val sliderTapHandler = SliderTapHandlerArgs(
            enabled = enabled,
            range = range,
            step = step,
            threshold = threshold,
            haptics = haptics,
            focusState = focusState,
            dragState = dragState,
            pressState = pressState,
        )

        receiver[U0.p_2.i] = U0.a_2(null, sliderTapHandler)
    }
}
