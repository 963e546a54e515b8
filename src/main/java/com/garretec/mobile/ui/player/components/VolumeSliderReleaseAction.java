/*
 * Release handler for a volume drag: it reports the current volume once through onRelease, but
 * only while the isDragging flag is set.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class VolumeSliderReleaseAction implements Function0 {
    public final MutableState isDragging;
    public final Function1 onRelease;
    public final MutableFloatState volume;

    public VolumeSliderReleaseAction(Function1 onRelease, MutableState isDragging, MutableFloatState volume) {
        this.onRelease = onRelease;
        this.isDragging = isDragging;
        this.volume = volume;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MutableState isDragging = this.isDragging;
        if (((Boolean) isDragging.getValue()).booleanValue()) {
            // The flag is cleared before onRelease runs, so a repeated or re-entrant invoke finds
            // false and reports nothing. For example, dragging to 0.6 and releasing calls
            // onRelease(0.6f) once, while a release with no drag calls nothing.
            isDragging.setValue(Boolean.FALSE);
            this.onRelease.invoke(Float.valueOf(this.volume.getFloatValue()));
        }
        return kotlin.Unit.INSTANCE;
    }
}
