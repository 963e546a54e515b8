/*
 * Handles a Float value only when zoom is enabled: the value is turned into a fraction of the
 * range, snapped to the step size and reported through SettingsComponents2.onSliderValueChanged.
 * It returns FALSE without touching any state when zoom is disabled, and TRUE after reporting.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.hapticfeedback.HapticFeedback;

import kotlin.jvm.functions.Function1;
import kotlin.ranges.ClosedFloatingPointRange;

public final class SliderTapHandler implements Function1 {
    public final MutableState $currentLevel$delegate;
    public final MutableState $errorState$delegate;
    public final HapticFeedback $haptics;
    public final ClosedFloatingPointRange $range;
    public final float $stepSize;
    public final MutableState $syncState$delegate;
    public final float $trackWidthPx;
    public final boolean $zoomEnabled;

    public SliderTapHandler(boolean zoomEnabled, ClosedFloatingPointRange range, float stepSize, float trackWidthPx, HapticFeedback haptics, MutableState syncState, MutableState currentLevel, MutableState errorState) {
        this.$zoomEnabled = zoomEnabled;
        this.$range = range;
        this.$stepSize = stepSize;
        this.$trackWidthPx = trackWidthPx;
        this.$haptics = haptics;
        this.$syncState$delegate = syncState;
        this.$currentLevel$delegate = currentLevel;
        this.$errorState$delegate = errorState;
    }

    @Override
    public final Object invoke(Object value) {
        float floatValue = (Float) value;
        // zoomEnabled is fixed at construction, so an instance built with false returns FALSE on
        // every call.
        if (!this.$zoomEnabled) {
            return Boolean.FALSE;
        }
        SliderRange.INSTANCE.getClass();
        ClosedFloatingPointRange closedFloatingPointRange = this.$range;
        // The raw value goes through SliderRange.fractionOf before snapToStep, whereas the pointer
        // and drag handlers start from a fraction they computed themselves.
        float snapToStep = SliderRange.snapToStep(SliderRange.fractionOf(floatValue, closedFloatingPointRange), closedFloatingPointRange, this.$stepSize);
        SettingsComponents2.onSliderValueChanged(true, this.$trackWidthPx, this.$stepSize, closedFloatingPointRange, snapToStep, this.$haptics, this.$syncState$delegate, this.$currentLevel$delegate, this.$errorState$delegate);
        return Boolean.TRUE;
    }
}
