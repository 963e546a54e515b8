/*
 * Applies a drag delta to a slider's normalised progress, snaps the result to a step, and reports
 * it through SettingsComponents2.onSliderValueChanged. The progress lives in a captured
 * MutableFloatState that this handler both reads and writes, so repeated calls accumulate: each
 * delta builds on the progress the previous call left. The session states are passed on in the
 * positions where the other slider handlers pass their gating and frequency states, and the first
 * argument here is false rather than true.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.IntState;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.hapticfeedback.HapticFeedback;

import kotlin.jvm.functions.Function1;
import kotlin.ranges.ClosedFloatingPointRange;

public final class SliderDragHandler implements Function1 {
    public final MutableIntState $activeSteps;
    public final HapticFeedback $haptics;
    public final MutableFloatState $normalisedProgress;
    public final ClosedFloatingPointRange $range;
    public final MutableState $rawDrag$delegate;
    public final MutableState $sessionDirection$delegate;
    public final MutableState $sessionFloor$delegate;
    public final float $stepSize;
    public final float $trackWidthPx;

    public SliderDragHandler(ClosedFloatingPointRange range, float stepSize, MutableIntState activeSteps, MutableFloatState normalisedProgress, float trackWidthPx, HapticFeedback haptics, MutableState sessionDirection, MutableState sessionFloor, MutableState rawDrag) {
        this.$range = range;
        this.$stepSize = stepSize;
        this.$activeSteps = activeSteps;
        this.$normalisedProgress = normalisedProgress;
        this.$trackWidthPx = trackWidthPx;
        this.$haptics = haptics;
        this.$sessionDirection$delegate = sessionDirection;
        this.$sessionFloor$delegate = sessionFloor;
        this.$rawDrag$delegate = rawDrag;
    }

    @Override
    public final Object invoke(Object value) {
        float floatValue = (Float) value;
        IntState intState = this.$activeSteps;
        // activeSteps is the divisor of the delta below; a count of zero or less leaves every
        // state untouched and returns without reporting.
        if (intState.e() > 0) {
            // The delta is divided by the step count and added to the current progress: a delta of
            // 12 with 120 steps adds 0.1, moving 0.5 to 0.6, while 0.95 would end at 1.0.
            MutableFloatState mutableFloatState = this.$normalisedProgress;
            // Advance the normalised progress by the drag delta, kept within [0, 1]
            mutableFloatState.g(i6.l_2.c((floatValue / intState.e()) + mutableFloatState.c(), 0.0f, 1.0f));
            SliderRange.INSTANCE.getClass();
            // Snapping reads the progress back after the write above, so it works on the bounded
            // value, and maps it with range and stepSize before it is reported.
            float snapToStep = SliderRange.snapToStep(mutableFloatState.c(), this.$range, this.$stepSize);
            SettingsComponents2.onSliderValueChanged(false, this.$trackWidthPx, this.$stepSize, this.$range, snapToStep, this.$haptics, this.$sessionDirection$delegate, this.$sessionFloor$delegate, this.$rawDrag$delegate);
        }
        return O5.F_2.a;
    }
}
