/*
 * Stores each Float it receives into the given MutableState, boxing it again, and returns Unit; a
 * null or non-Float argument throws before the state changes.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class FloatStateSetter implements Function1 {
    public final MutableState state;

    public FloatStateSetter(MutableState state) {
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        float floatValue = ((Float) p1).floatValue();
        this.state.setValue(Float.valueOf(floatValue));
        return Unit.INSTANCE;
    }
}
