/*
 * Maps slider values to 0..1 fractions and back and snaps them to steps, for LabeledSlider's fill,
 * marker, drag and haptics.
 */
package com.garretec.mobile.ui.settings.design

import kotlin.math.absoluteValue
import kotlin.math.roundToInt
import kotlin.ranges.ClosedFloatingPointRange

object SliderRange {

    fun fractionOf(value: Float, range: ClosedFloatingPointRange<Float>): Float {
        val span = range.endInclusive - range.start
        // An empty or inverted range, an infinite value, or NaN (every comparison false) gives 0.
        return if (span > 0f && value.absoluteValue <= Float.MAX_VALUE) {
            ((value - range.start) / span).coerceIn(0f, 1f)
        } else {
            0f
        }
    }

    fun stepIndexOf(
        value: Float,
        range: ClosedFloatingPointRange<Float>,
        stepSize: Float,
    ): Int {
        if (stepSize <= 0f) return 0
        return ((value - range.start) / stepSize).roundToInt()
    }

    fun snapToStep(
        fraction: Float,
        range: ClosedFloatingPointRange<Float>,
        stepSize: Float,
    ): Float {
        val span = range.endInclusive - range.start
        if (span <= 0f) return range.start
        val raw = range.start + fraction.coerceIn(0f, 1f) * span
        val snapped = if (stepSize > 0f) {
            // With range 0..2, step 0.25 and fraction 0.33, raw is 0.66, the index is 3 and the
            // result is 0.75.
            val stepIndex = ((raw - range.start) / stepSize).roundToInt()
            range.start + stepIndex * stepSize
        } else {
            raw
        }
        // Rounding to four decimals drops float noise left by the step arithmetic.
        return (snapped.coerceIn(range.start, range.endInclusive) * 10_000f).roundToInt() / 10_000f
    }
}
