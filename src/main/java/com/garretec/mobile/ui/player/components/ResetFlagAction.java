/*
 * Function0 that sets the captured MutableState to Boolean.FALSE on each invoke, so anything
 * reading that state must accept a Boolean.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class ResetFlagAction implements Function0 {
    public final MutableState state;

    public ResetFlagAction(MutableState state) {
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.state.setValue(Boolean.FALSE);
        return kotlin.Unit.INSTANCE;
    }
}
