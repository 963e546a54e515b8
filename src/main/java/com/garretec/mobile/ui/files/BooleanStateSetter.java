/*
 * Writes each Boolean it receives into a shared state, for use as a toggle handler.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanStateSetter implements Function1 {
    public final MutableState $state;

    public BooleanStateSetter(MutableState state) {
        this.$state = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        // The unboxing above runs first, so a null argument throws before the state is touched.
        this.$state.setValue((Boolean) obj);
        return Unit.INSTANCE;
    }
}
