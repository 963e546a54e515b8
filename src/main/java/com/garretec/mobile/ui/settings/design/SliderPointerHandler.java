/*
 * Converts a pointer position into a snapped slider value and reports it through
 * SettingsComponents2.onSliderValueChanged with true as its first argument. The float held in the
 * upper 32 bits of the argument's packed field a is divided by the scope width to get a fraction.
 * That fraction is then snapped with the captured range and step size before reporting.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.hapticfeedback.HapticFeedback;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.jvm.functions.Function1;
import kotlin.ranges.ClosedFloatingPointRange;

public final class SliderPointerHandler implements Function1 {
    public final State $displayedFrequency$delegate;
    public final HapticFeedback $haptics;
    public final State $physicallyGated$delegate;
    public final ClosedFloatingPointRange $range;
    public final float $stepSize;
    public final float $trackWidthPx;
    public final PointerInputScope $viewConfiguration;
    public final MutableState $wasGated$delegate;

    public SliderPointerHandler(PointerInputScope viewConfiguration, ClosedFloatingPointRange range, float stepSize, float trackWidthPx, HapticFeedback haptics, MutableState wasGated, State physicallyGated, State displayedFrequency) {
        this.$viewConfiguration = viewConfiguration;
        this.$range = range;
        this.$stepSize = stepSize;
        this.$trackWidthPx = trackWidthPx;
        this.$haptics = haptics;
        this.$wasGated$delegate = wasGated;
        this.$physicallyGated$delegate = physicallyGated;
        this.$displayedFrequency$delegate = displayedFrequency;
    }

    @Override
    public final Object invoke(Object value) {
        u0.e_2 floatPair = (u0.e_2) value;
        PointerInputScope pointerInputScope = this.$viewConfiguration;
        // The upper 32 bits of the scope size hold its width
        if (((int) (pointerInputScope.a() >> 32)) > 0) {
            SliderRange sliderRange = SliderRange.INSTANCE;
            // The upper 32 bits are reinterpreted as float bits, not converted as an int; 150.0
            // over a width of 300 gives 0.5. The width is read a second time here rather than
            // reused from the check.
            float intBitsToFloat = Float.intBitsToFloat((int) (floatPair.a >> 32)) / ((int) (pointerInputScope.a() >> 32));
            sliderRange.getClass();
            ClosedFloatingPointRange closedFloatingPointRange = this.$range;
            float snapToStep = SliderRange.snapToStep(intBitsToFloat, closedFloatingPointRange, this.$stepSize);
            SettingsComponents2.onSliderValueChanged(true, this.$trackWidthPx, this.$stepSize, closedFloatingPointRange, snapToStep, this.$haptics, this.$wasGated$delegate, this.$physicallyGated$delegate, this.$displayedFrequency$delegate);
        }
        return O5.F_2.a;
    }
}
