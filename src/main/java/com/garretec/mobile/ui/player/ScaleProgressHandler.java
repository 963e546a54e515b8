/*
 * Slider callback that records a scaled position in the pending-position state; it does not call
 * the player itself.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Converts a slider fraction into a position by scaling it with the playback duration.
public final class ScaleProgressHandler implements Function1 {
    public final TrailerPlayback state;
    public final MutableState pendingPosition;

    public ScaleProgressHandler(TrailerPlayback state, MutableState pendingPosition) {
        this.state = state;
        this.pendingPosition = pendingPosition;
    }

    @Override
    public final Object invoke(Object object) {
        float f = (Float) object;
        // Example: a duration of 120 and a fraction of 0.25 store 30.0, in the duration's own
        // units.
        Float position = this.state.getDuration() * f;
        this.pendingPosition.setValue(position);
        return Unit.INSTANCE;
    }
}
