/*
 * Sets a shared Boolean state to false when invoked, for use as a dismiss handler.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetFlagAction implements Function0 {
    public final MutableState $state;

    public ResetFlagAction(MutableState state) {
        this.$state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.$state.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
