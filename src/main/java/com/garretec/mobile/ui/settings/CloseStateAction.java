/*
 * Callback that writes false into the captured MutableState each time it runs and returns Unit, so
 * calling it when the state is already false changes nothing.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class CloseStateAction implements Function0 {
    public final MutableState $state;

    public CloseStateAction(MutableState state) {
        this.$state = state;
    }

    @Override
    public final Object invoke() {
        MutableState state = this.$state;

        // state.setValue(Boolean.FALSE)
        state.setValue(Boolean.FALSE);

        return Unit.INSTANCE;
    }
}
