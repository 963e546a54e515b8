/*
 * Callback that flips the Boolean held in the captured MutableState by reading it, negating it and
 * writing it back, so two calls restore the starting value.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ToggleStateAction implements Function0<Unit> {
    public final MutableState $toggleState;

    public ToggleStateAction(MutableState state) {
        this.$toggleState = state;
    }

    @Override
    public final Unit invoke() {
        MutableState state = this.$toggleState;

        // A null state value throws NullPointerException on unboxing, and the state is then left
        // unchanged.
        boolean toggled = !((Boolean) state.getValue()).booleanValue();
        boolean flag = Boolean.valueOf(toggled).booleanValue();
        state.setValue(flag);

        return Unit.INSTANCE;
    }
}
