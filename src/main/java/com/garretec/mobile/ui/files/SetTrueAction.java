/*
 * Action that writes true into the given state, boxed as a Boolean, on every invoke and returns
 * Unit.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetTrueAction implements Function0 {

    public final MutableState state;

    public SetTrueAction(final MutableState state) {
        this.state = state;
    }

    @Override
    public final Object invoke() {
        state.setValue(true);
        return Unit.INSTANCE;
    }
}
