/*
 * Each call writes Boolean.FALSE into the held MutableState and returns Unit, so it can serve as a
 * no-argument callback.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class SetFalseAction implements Function0 {
    public final MutableState state;

    public SetFalseAction(MutableState state) {
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        state.setValue(Boolean.FALSE);
        return kotlin.Unit.INSTANCE;
    }
}
