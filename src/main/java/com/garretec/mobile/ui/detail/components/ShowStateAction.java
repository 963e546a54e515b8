/*
 * Click callback that sets the held MutableState to Boolean.TRUE on every invoke; repeated calls
 * leave it true.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.MutableState;

import lang.Unit;

import kotlin.jvm.functions.Function0;

public final class ShowStateAction implements Function0 {
    public final MutableState state;

    public ShowStateAction(MutableState state) {
        this.state = state;
    }

    @Override
    public final Object invoke() {
        this.state.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
