/*
 * Hands a pending slider value to a callback once and then resets the pending state, so a second
 * call without a new value does nothing.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Delivers the pending value, if any, to the callback and then clears it.
 */
public final class ConsumeFloatAction implements Function0 {
    public final Function1 onValueChange;
    public final MutableState pendingChange;

    public ConsumeFloatAction(Function1 onValueChange, MutableState pendingChange) {
        this.onValueChange = onValueChange;
        this.pendingChange = pendingChange;
    }

    @Override
    public final Object invoke() {
        MutableState state = this.pendingChange;
        // The state must hold a Float or null; any other type throws on this cast.
        Float f = (Float) state.getValue();
        if (f != null) {
            this.onValueChange.invoke(f);
        }
        // Runs whether or not a value was present, so the state is null after every call.
        state.setValue(null);
        return Unit.INSTANCE;
    }
}
