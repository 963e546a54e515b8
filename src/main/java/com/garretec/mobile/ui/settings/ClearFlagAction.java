/*
 * Callback that writes false into the captured MutableState on every call and returns Unit;
 * repeated calls keep the state at false.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ClearFlagAction implements Function0 {
    public final MutableState $visibleState;

    public ClearFlagAction(MutableState state) {
        this.$visibleState = state;
    }

    @Override
    public final Object invoke() {
        // The state is expected to hold a Boolean, because readers of the same state cast it back.
        MutableState state = this.$visibleState;

        // state.setValue(Boolean.FALSE)
        state.setValue(Boolean.FALSE);

        return Unit.INSTANCE;
    }
}
