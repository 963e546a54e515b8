/*
 * Callback that writes true into the captured MutableState and returns Unit; it is the counterpart
 * of the actions here that write false.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class EnableStateAction implements Function0 {
    public final MutableState $state;

    public EnableStateAction(MutableState state) {
        this.$state = state;
    }

    @Override
    public final Object invoke() {
        MutableState state = this.$state;

        // state.setValue(Boolean.TRUE)
        state.setValue(Boolean.TRUE);

        return Unit.INSTANCE;
    }
}
