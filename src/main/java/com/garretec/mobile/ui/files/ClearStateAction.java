/*
 * Sets a shared state to null when invoked, for use as a reset handler.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearStateAction implements Function0 {
    public final MutableState $state;

    public ClearStateAction(MutableState state) {
        this.$state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.$state.setValue(null);
        return Unit.INSTANCE;
    }
}
