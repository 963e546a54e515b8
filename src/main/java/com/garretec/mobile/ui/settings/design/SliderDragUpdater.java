/*
 * Reports a fixed slider position through SettingsComponents2.onSliderValueChanged each time it is
 * invoked. The captured center, track width, range, step size, haptics and three states are passed
 * exactly as given, so every call sends the same center value whatever argument arrives.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.hapticfeedback.HapticFeedback;

import kotlin.jvm.functions.Function1;
import kotlin.ranges.ClosedFloatingPointRange;

public final class SliderDragUpdater implements Function1 {
    public final float $center;
    public final State $displayedFrequency$delegate;
    public final HapticFeedback $haptics;
    public final State $physicallyGated$delegate;
    public final ClosedFloatingPointRange $range;
    public final float $stepSize;
    public final float $trackWidthPx;
    public final MutableState $wasGated$delegate;

    public SliderDragUpdater(float center, float trackWidthPx, ClosedFloatingPointRange range, float stepSize, HapticFeedback haptics, MutableState wasGated, State physicallyGated, State displayedFrequency) {
        this.$center = center;
        this.$trackWidthPx = trackWidthPx;
        this.$range = range;
        this.$stepSize = stepSize;
        this.$haptics = haptics;
        this.$wasGated$delegate = wasGated;
        this.$physicallyGated$delegate = physicallyGated;
        this.$displayedFrequency$delegate = displayedFrequency;
    }

    @Override
    public final Object invoke(Object value) {
        // No snapping happens here, unlike the other handlers: center goes straight into the value
        // position, true is the first argument, and wasGated, physicallyGated and
        // displayedFrequency fill the last three slots in that order.
        SettingsComponents2.onSliderValueChanged(true, this.$trackWidthPx, this.$stepSize, this.$range, this.$center, this.$haptics, this.$wasGated$delegate, this.$physicallyGated$delegate, this.$displayedFrequency$delegate);
        return O5.F_2.a;
    }
}
