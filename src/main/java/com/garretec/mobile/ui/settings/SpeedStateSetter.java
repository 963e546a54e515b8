/*
 * Writes each Float it is given into the held MutableState and returns Unit;
 * DanmakuSettingsContentLambda uses it for previewed speed values. A null argument throws on
 * unboxing.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class SpeedStateSetter implements Function1 {
    public final MutableState state;

    public SpeedStateSetter(MutableState state) {
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        float floatValue = ((Float) p1).floatValue();
        this.state.setValue(Float.valueOf(floatValue));
        return Unit.INSTANCE;
    }
}
