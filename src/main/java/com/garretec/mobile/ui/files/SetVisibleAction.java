/*
 * Action that stores true in the given state on every invoke, without reading its current value,
 * and returns Unit.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetVisibleAction implements Function0 {

    public final MutableState state;

    public SetVisibleAction(final MutableState state) {
        this.state = state;
    }

    @Override
    public final Object invoke() {
        state.setValue(true);
        return Unit.INSTANCE;
    }
}
