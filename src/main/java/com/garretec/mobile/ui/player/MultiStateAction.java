package com.garretec.mobile.ui.player;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// kind 0: sets the captured state to true.
// kind 1: sets the captured state to false.
// any other kind: wraps the captured object's packed value.
public final class MultiStateAction implements Function0 {
    public final int kind;
    public final Object target;

    public MultiStateAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // kind selects both the action and the expected type of target; a mismatched pair throws
        // ClassCastException.
        switch (kind) {
            case 0: {
                MutableState state1 = (MutableState) target;
                state1.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 1: {
                MutableState state2 = (MutableState) target;
                state2.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            default: {
                // Unlike the other kinds, this returns a new wrapper around the value read at call
                // time instead of Unit.
                long packedValue = ((t.x0_2) target).G;
                return new u0.e_2(packedValue);
            }
        }
    }
}
