/*
 * Writes Boolean.TRUE into the held MutableState on every call and returns Unit, acting as a
 * no-argument callback.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class SetTrueAction implements Function0 {
    public final MutableState state;

    public SetTrueAction(MutableState state) {
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        state.setValue(Boolean.TRUE);
        return kotlin.Unit.INSTANCE;
    }
}
