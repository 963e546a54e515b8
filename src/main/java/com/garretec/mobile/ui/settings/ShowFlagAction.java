/*
 * Sets the given boolean state to true and returns Unit. It never clears the flag, so hiding is up
 * to whoever owns the state.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ShowFlagAction implements Function0 {
    public final MutableState visible;

    public ShowFlagAction(MutableState visible) {
        this.visible = visible;
    }

    @Override
    public final Object invoke() {
        this.visible.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
