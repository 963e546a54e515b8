/*
 * Function0 that flips a Boolean MutableState by writing the negation of its current value, so
 * false becomes true and a second call brings back false.
 */
package com.garretec.mobile.ui.person;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleStateAction implements Function0 {
    public final MutableState state;

    public ToggleStateAction(MutableState state) {
        this.state = state;
    }

    @Override
    public final Object invoke() {
        MutableState state = this.state;
        state.setValue(!(Boolean) state.getValue());
        return Unit.INSTANCE;
    }
}
